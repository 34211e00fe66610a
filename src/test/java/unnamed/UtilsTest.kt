/*
 * Checks addQuery on android.net.Uri: the added title must read back decoded, and existing
 * parameters must keep their values, with an encoded ampersand, a trailing ampersand or equals
 * signs inside a value.
 */
package unnamed

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** addQuery, as the banner adds its title to the link it opens. */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun aTitleIsAddedBesideTheLinksEncodedValues() {
        // %26 decodes to &, so code must read a&b rather than splitting into two parameters.
        val uri = Uri.parse("https://h5.example/page?code=a%26b").addQuery("title", "新 & 旧")
        assertEquals("a&b", uri.getQueryParameter("code"))
        assertEquals("新 & 旧", uri.getQueryParameter("title"))
    }

    @Test
    fun aLinkWhoseQueryEndsInAnAmpersandGetsItsTitle() {
        val uri = Uri.parse("https://h5.example/page?a=1&").addQuery("title", "活动")
        assertEquals("1", uri.getQueryParameter("a"))
        assertEquals("活动", uri.getQueryParameter("title"))
    }

    @Test
    fun aValueHoldingEqualsSignsIsKeptWhole() {
        val uri = Uri.parse("https://h5.example/page?sign=ab==").addQuery("title", "活动")
        assertEquals("ab==", uri.getQueryParameter("sign"))
    }
}
