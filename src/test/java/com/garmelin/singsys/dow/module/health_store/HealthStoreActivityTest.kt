/*
 * Checks the health-store list against stores seeded on the patient's server. One store of type
 * "link" opens its page and one with eshops opens the eshop list, whose rows open a web view. A
 * store id passed in the intent opens its store at once, and the empty view shows when there are
 * no stores. Each started intent is read from the activity's shadow, and the eshop intent is fed
 * into a newly built EshopActivity to follow the flow one screen further.
 */
package com.garmelin.singsys.dow.module.health_store

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.HealthStore
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.rcPatient.R
import com.garmelin.singsys.dow.module.webview.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthStoreActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    /**
     * Seeds one store and returns the server's record, from which callers read the assigned "_id".
     * A null type or link is stored by Gson as JSON null. Each eshop pair becomes an object whose
     * name serves as both its "_id" and its "shopname".
     */
    private fun store(name: String, type: String?, link: String? = null, eshops: List<Pair<String, String>> = emptyList()) =
        patient.server.addHealthStore(JsonObject().apply {
            addProperty("name", name)
            addProperty("type", type)
            addProperty("link", link)
            add("eshops", JsonArray().apply {
                eshops.forEach { (shop, shopLink) ->
                    add(JsonObject().apply { addProperty("_id", shop); addProperty("shopname", shop); addProperty("link", shopLink) })
                }
            })
        })

    /**
     * childCount counts laid-out row views, not adapter items, so this waits until rows can
     * actually be tapped.
     */
    private fun rows(activity: HealthStoreActivity) =
        patient.waitFor { activity.findViewById<RecyclerView>(R.id.recyclerViewAction).takeIf { it.childCount > 0 } }

    @Test
    fun aLinkStoreOpensItsPageAndAnotherOpensItsEshopsWhoseLinksOpen() {
        store("Promotions", "link", "https://promo.example.com/")
        store("Pharmacy", "category", eshops = listOf("Guardian" to "https://guardian.example.com/"))
        val activity = Robolectric.buildActivity(HealthStoreActivity::class.java).setup().get()
        val list = rows(activity)
        // The first seeded store is expected in the top row.
        assertEquals(2, list.childCount)
        assertEquals("Promotions", list.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())

        list.getChildAt(0).performClick()
        // Tapping a link store starts a screen that carries the store's link under the "url" extra
        // instead of opening an eshop list.
        assertEquals("https://promo.example.com/", shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        list.getChildAt(1).performClick()
        // The captured intent is reused to build EshopActivity, so the store reaches that screen
        // through the intent's extras.
        val eshopIntent = shadowOf(activity).nextStartedActivity
        assertEquals(EshopActivity::class.java.name, eshopIntent.component?.className)
        val eshop = Robolectric.buildActivity(EshopActivity::class.java, eshopIntent).setup().get()
        // The eshop screen takes its title from the store name.
        assertEquals("Pharmacy", eshop.title)
        val shops = patient.waitFor { eshop.findViewById<RecyclerView>(R.id.recyclerViewAction).takeIf { it.childCount > 0 } }
        shops.getChildAt(0).performClick()
        assertEquals(WebviewActivity::class.java.name, shadowOf(eshop).nextStartedActivity.component?.className)
    }

    @Test
    fun aStoreAskedForByIdOpensAtOnce() {
        val id = store("Pharmacy", "category", eshops = listOf("Guardian" to "https://guardian.example.com/"))["_id"].asString
        // The store id goes under the "heathstore_id" key. The activity should then start the
        // store's screen without a tap and pass the store as a HealthStore parcelable under
        // INTENT_HEALTH_STORE.
        val activity = Robolectric.buildActivity(HealthStoreActivity::class.java, Intent().putExtra("heathstore_id", id)).setup().get()
        val opened = patient.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(id, opened.getParcelableExtra<HealthStore>("INTENT_HEALTH_STORE")!!._id)
    }

    @Test
    fun withoutStoresTheEmptyViewShows() {
        val activity = Robolectric.buildActivity(HealthStoreActivity::class.java).setup().get()
        // Nothing is seeded, so the server returns no stores, and the test waits for the empty
        // layout to become visible.
        patient.waitUntil { activity.findViewById<View>(R.id.lnEmpty).isShown }
    }
}
