/*
 * Builds RecyclerView divider decorations from a drawable or a resource id. Adds a query parameter
 * to a Uri by parsing its encoded query into a map, inserting the encoded pair and joining the map
 * back.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

fun createVerticalDividerItemDecoration(
    context: Context,
    drawable: Drawable,
    dir: Int = LinearLayoutManager.VERTICAL
): DividerItemDecoration {
    val dividerItemDecoration = DividerItemDecoration(context, dir)
    dividerItemDecoration.setDrawable(drawable)
    return dividerItemDecoration
}

fun createVerticalDividerItemDecoration(
    context: Context,
    @DrawableRes drawableId: Int,
    dir: Int = LinearLayoutManager.VERTICAL
): DividerItemDecoration {
    val dividerItemDecoration = DividerItemDecoration(context, dir)
    // Throws NullPointerException when the resource id resolves to no drawable.
    val drawable = ContextCompat.getDrawable(context, drawableId)!!
    dividerItemDecoration.setDrawable(drawable)
    return dividerItemDecoration
}

fun Uri.addQuery(key: String, value: String): Uri {
    // The new key is encoded first, so it overwrites an equal encoded key; a=1 plus (b, x y) gives
    // a=1&b=x%20y& in HashMap order.
    var queryMap = (encodedQuery?.parseQueryString()) ?: HashMap<String, String>()
    queryMap[Uri.encode(key)] = Uri.encode(value)
    return buildUpon().encodedQuery(queryMap.joinQueryString()).build()
}

fun Map<String, String>.joinQueryString(): String {
    val strBuilder = StringBuilder()
    this.forEach {
        // So {a=1} joins to a=1& and an empty map to an empty string.
        strBuilder.append("${it.key}=${it.value}")
        strBuilder.append("&")
    }
    return strBuilder.toString()

}

/**
 * Every pair needs '=': "a" throws IndexOutOfBoundsException, while "a=1=2" stores a to 1=2.
 */
fun String.parseQueryString(): HashMap<String, String> {
    // Dropping empty segments lets the trailing '&' from joinQueryString parse back.
    val params = this.split("&").filter { it.isNotEmpty() }
    val hashMap = HashMap<String, String>()
    params.forEach {
        val pair = it.split("=", limit = 2)
        hashMap[pair[0]] = pair[1]
    }
    return hashMap

}
