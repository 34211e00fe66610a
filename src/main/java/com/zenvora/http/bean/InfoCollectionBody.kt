/*
 * Request body that wraps the collected data under the signData property.
 */
package com.zenvora.http.bean

class InfoCollectionBody(
    val signData: InfoCollectionData
) {
}
