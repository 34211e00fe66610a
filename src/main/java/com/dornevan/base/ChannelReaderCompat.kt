/*
 * Reads the channel name that Walle stores in the package and caches it in memory. If the reader
 * finds no name, it falls back to the fixed default "guanwang".
 */
package com.dornevan.base

import android.content.Context
import com.meituan.android.walle.WalleChannelReader

object ChannelReaderCompat {

  private const val CHANNEL_GUANWANG = "guanwang"
  private const val DEFAULT_CHANNEL = CHANNEL_GUANWANG

  const val CHANNEL_XIAOMI = "xiaomi"
  const val CHANNEL_HUAWEI = "huawei"
  const val CHANNEL_RONGYAO = "rongyao"
  const val CHANNEL_OPPO = "oppo"
  const val CHANNEL_VIVO = "vivo"

  private var sChannel = ""

  @JvmStatic
  fun getChannel(context: Context): String {
    // Reads only while the cache is unset; later calls return the stored value without calling the
    // reader again.
    if (sChannel.isEmpty()) {
      sChannel = WalleChannelReader.getChannel(context.applicationContext) ?: DEFAULT_CHANNEL
    }
    return sChannel
  }
}
