/*
 * Declares an empty marker interface that requires no members.
 */
package com.zenvora.chart.interfaces

interface ILineRange
