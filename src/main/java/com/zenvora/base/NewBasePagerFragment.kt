/*
 * Adds no members; it only inherits NewBaseFragment's page tracking and loading forwarding.
 */
package com.zenvora.base

open class NewBasePagerFragment : NewBaseFragment() {

}
