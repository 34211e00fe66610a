/*
 * Drives the factor workbench as a user would. It opens the workbench through JJFWRouterImpl with
 * canned category JSON, then adds and deletes factors with the row icons, switches categories,
 * picks a date and opens the workbench dialog. Each factor row comes from group(), which names its
 * sub-group with a " factor" suffix; the helpers search rows for that text. Most tests wait on the
 * selected_factor counter text, such as 1/10, as the sign that an add or delete has gone through.
 * Lists are measured and laid out by hand inside idleUntil so that their rows exist to be
 * searched.
 */
package com.dornevan.jjfw

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.jjfw.main.JJFWMainActivity
import com.dornevan.jjfw.main.JJFWMainViewModel
import com.zenvora.vip.VipTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 73: the factor workbench, opened through JJFWRouterImpl as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class JJFWWorkbenchTest : VipTestBase() {

    /**
     * Builds the JSON for one group. A null permission prints as the JSON literal null; any other
     * value is quoted. For example, group("Locked", "ukey", "f-ukey") gives
     * "requiredPermission":"ukey" and a row named Locked factor.
     */
    private fun group(name: String, permission: String?, value: String) =
        """{"name":"$name","tip":"tip","requiredPermission":${permission?.let { "\"$it\"" }},
           "subGroups":[{"name":"$name factor","template":"plain","introduction":"",
             "variables":{"_default":{"allowMultiple":false,"options":[{"label":"on","value":"$value","count":12}]}}}]}"""

    /**
     * more is spliced in after the Trend category inside the info array, so it must begin with a
     * comma, as other does.
     */
    private fun openWorkbench(more: String = ""): JJFWMainActivity {
        // An empty saved query, so every test starts at 0/10.
        answers["my-factor-query"] = """{"ret":"0","info":null}"""
        answers["vip-factors"] = """{"ret":"0","info":[{"name":"Trend","groups":[
            ${group("Open", null, "f-open")},${group("Locked", "ukey", "f-ukey")}]}$more]}"""
        val host = launch(android.content.Intent(app, androidx.appcompat.app.AppCompatActivity::class.java))
        JJFWRouterImpl.toJJFWMainActivity(host)
        return launch(shadowOf(host).nextStartedActivity) as JJFWMainActivity
    }

    /** The add icon of the factor row named [name], once the list holds it. */
    private fun addIcon(activity: JJFWMainActivity, name: String): ImageView {
        val list = activity.findViewById<RecyclerView>(R.id.factor_recycler_view)
        lateinit var icon: ImageView
        idleUntil {
            // Measuring at 1080 px wide and up to 4000 px tall, then laying out, makes the
            // RecyclerView bind its rows even before its window has laid it out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            val row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.name)?.text?.toString() == name }
            // let returns Unit when a row was found and null when none was. The comparison
            // therefore ends the wait exactly when icon has been assigned, so the lateinit icon is
            // never read before that.
            row?.let { icon = it.findViewById(R.id.add_factor) } != null
        }
        return icon
    }

    @Test
    fun anOpenFactorIsAddedToTheWorkbench() {
        val activity = openWorkbench()
        val selected = activity.findViewById<TextView>(R.id.selected_factor)

        // Adding an open factor must raise the counter to 1/10.
        addIcon(activity, "Open factor").performClick()
        idleUntil { selected.text.toString() == "1/10" }
    }

    /** Taps the category [name] in the category list, then waits for the row [factor] it shows. */
    private fun showCategory(activity: JJFWMainActivity, name: String, factor: String) {
        val list = activity.findViewById<RecyclerView>(R.id.type_recycler_view)
        // Category rows are plain TextViews, matched by their text.
        val row = { (0 until list.childCount).map { list.getChildAt(it) as TextView }.firstOrNull { it.text.toString() == name } }
        // The same manual measure and layout as in addIcon, at 300 px wide for the narrow category
        // list.
        idleUntil { list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST)); list.layout(0, 0, 300, list.measuredHeight); row() != null }
        row()!!.performClick()
        // Waits until the chosen category's factor row can be found.
        addIcon(activity, factor)
    }

    /**
     * A second category with one open factor, used to switch away from Trend and back.
     */
    private val other = """,{"name":"Other","groups":[${group("Else", null, "f-else")}]}"""

    @Test
    fun anAddedFactorStaysAddedWhenItsCategoryShowsAgain() {
        val activity = openWorkbench(other)
        addIcon(activity, "Open factor").performClick()
        idleUntil { activity.findViewById<TextView>(R.id.selected_factor).text.toString() == "1/10" }

        showCategory(activity, "Other", "Else factor")
        showCategory(activity, "Trend", "Open factor")
        // After the switch away and back, the row must still carry the jjfw_ic_add_all_factor
        // drawable.
        assertEquals(R.drawable.jjfw_ic_add_all_factor, shadowOf(addIcon(activity, "Open factor").drawable).createdFromResId)
    }

    @Test
    fun anAddedFactorStaysAddedAfterADateIsPicked() {
        val activity = openWorkbench(other)
        addIcon(activity, "Open factor").performClick()
        idleUntil { activity.findViewById<TextView>(R.id.selected_factor).text.toString() == "1/10" }

        // The date's counts differ, so the selected factor shows when they have arrived.
        answers["vip-factors"] = answers["vip-factors"]!!.replace("\"count\":12", "\"count\":30")
        activity.findViewById<View>(R.id.date_value).performClick()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        // Searches the picker's view tree, depth first, for the TextView that shows the platform's
        // OK text.
        fun ok(view: View): View? = if (view is TextView && view.text.toString() == activity.getString(android.R.string.ok)) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { ok(group.getChildAt(it)) } }
        ok(picker)!!.performClick()
        val group = ViewModelProvider(activity)[JJFWMainViewModel::class.java].selectedFactorGroupLD
        // Waiting for count 30 in the view model's selected group ensures the new counts have
        // arrived before the categories are switched.
        idleUntil { group.value?.payload?.outList?.firstOrNull()?.count == 30 }

        showCategory(activity, "Other", "Else factor")
        showCategory(activity, "Trend", "Open factor")
        assertEquals(R.drawable.jjfw_ic_add_all_factor, shadowOf(addIcon(activity, "Open factor").drawable).createdFromResId)
    }

    /** Texts of the rows the workbench dialog's list shows, once [done] holds for them. */
    private fun workbenchRows(list: RecyclerView, done: (List<String>) -> Boolean): List<View> {
        var rows = listOf<View>()
        idleUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            rows = (0 until list.childCount).map { list.getChildAt(it) }
            // Each row reduces to the texts of whichever of the three ids it holds, joined with ",
            // ". A row holding only one of them reduces to that single text.
            done(rows.map { row -> listOf(R.id.factor_info, R.id.add_factor, R.id.add_in_group).mapNotNull { row.findViewById<TextView>(it)?.text?.toString() }.joinToString() })
        }
        // Returns the rows from the last pass, the one that satisfied done.
        return rows
    }

    @Test
    fun theWorkbenchListsTheAddedFactorAndDeletingItEmptiesIt() {
        val activity = openWorkbench()
        addIcon(activity, "Open factor").performClick()
        idleUntil { activity.findViewById<TextView>(R.id.selected_factor).text.toString() == "1/10" }

        // Clicking the workbench root opens its dialog fragment under a fixed tag, by which it is
        // found below.
        activity.findViewById<View>(R.id.factor_workbench_root).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FactorWorkbenchDialogFragment")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("FactorWorkbenchDialogFragment")!!
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The dialog's own window lays the list out with the factor's row in it.
        idleUntil { list.height > 0 && list.childCount > 0 }
        // The factor, the row that adds another one, and the row that adds a union group.
        val rows = workbenchRows(list) { it == listOf("Open factor", "添加交集因子", "添加并集组合") }

        // Deleting the only factor must bring the counter back to 0/10 and leave just two rows.
        rows[0].findViewById<View>(R.id.delete_icon).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.selected_factor).text.toString() == "0/10" }
        workbenchRows(list) { it == listOf("添加因子", "添加并集组合") }
    }

    @Test
    fun twoQuickTapsOnTheWorkbenchOpenItsDialogOnce() {
        val activity = openWorkbench()
        val workbench = activity.findViewById<View>(R.id.factor_workbench_root)
        // Two clicks before the looper runs must still leave only one fragment with that tag.
        workbench.performClick()
        workbench.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "FactorWorkbenchDialogFragment" })
    }

    @Test
    fun aUkeyFactorStaysLockedForAUserWithoutUkeyPermission() {
        val activity = openWorkbench()
        val selected = activity.findViewById<TextView>(R.id.selected_factor)
        // The Locked group requires ukey permission.
        val icon = addIcon(activity, "Locked factor")

        // The locked row shows jjfw_ic_add_factor_enable, and a click on it leaves the counter at
        // 0/10.
        assertEquals(R.drawable.jjfw_ic_add_factor_enable, shadowOf(icon.drawable).createdFromResId)
        icon.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("0/10", selected.text.toString())
    }
}
