package com.dornevan.alert
