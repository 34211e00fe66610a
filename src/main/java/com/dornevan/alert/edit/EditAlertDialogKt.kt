package com.dornevan.alert.edit
