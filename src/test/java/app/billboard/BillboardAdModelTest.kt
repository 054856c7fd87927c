/*
 * Decodes the stub server's ad JSON file directly with the registered Moshi setup, with no network
 * involved. It checks how pages, element sizes, a click action, a web element and the callback
 * list come out.
 */
package app.billboard

import app.callbacks.ColorValue
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.mediation.billboard.network.model.ElementModel
import ir.tapsell.mediation.core.moshi.MoshiProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BillboardAdModelTest {
    private val moshi = MoshiProvider().apply { register(AdTypeConfigurator.CONFIGURE_TYPES) }.moshi

    @Test
    fun servedAdDecodesIntoPagesOfElements() {
        // The file is a template, so its baseUrl and adId placeholders are filled first. That is
        // why the web element's URL below is the substituted base followed by its path.
        val json = File("stubs/adserver/data/ad.json").readText()
            .replace("\${baseUrl}", "http://127.0.0.1:1/").replace("\${adId}", "ad-1")
        val ad = moshi.adapter(AdResponseModel::class.java).fromJson(json)!!

        assertEquals(listOf("offer", "endcard"), ad.pages.map { it.tag })
        assertEquals(ColorValue(0xFF000000.toInt()), ad.pages[0].position)
        // Destructuring takes the first three elements of the first page and throws if the page
        // has fewer.
        val (image, button, icon) = ad.pages[0].elements
        assertTrue(image is ElementModel.Image)
        assertEquals(DimensionSize.Percentage(100f), image.size.width)
        assertSame(FixedSize.WRAP_CONTENT, button.size.height)
        assertEquals(OnClick.Internal(OnClick.Internal.Action.DISMISS), (icon as ElementModel.Icon).onClick)
        val web = ad.pages[1].elements[1] as ElementModel.Webview
        assertEquals(ElementModel.Webview.Type.OVERLAY, web.type)
        assertEquals("http://127.0.0.1:1/api/v1/web/overlay.html", web.url)
        assertEquals(5, ad.callbacks.size)
    }
}
