package com.zenvora.socket

/**
 * 自动取消订阅行情的忽略标志
 */
interface QuoteIgnoreActivityFlag
