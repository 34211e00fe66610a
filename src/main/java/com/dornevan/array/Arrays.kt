/*
 * Extension function that joins the mapped array elements into one comma-separated string.
 */
package com.dornevan.array

fun <T> Array<T>.foldToParams(operation: (T) -> String): String {
  val lastIndex = this.size - 1
  return foldIndexed(StringBuilder()) { index, stringBuilder, item ->
    stringBuilder.append(operation(item))
    // Adds no comma after the last item, so [a, b] gives "a,b".
    if (index != lastIndex) {
      stringBuilder.append(",")
    }
    stringBuilder
  }.toString()
}
