/*
 * Switches which fragment is visible in one container by hiding the current fragment and showing
 * the next one. Each fragment is added to the container only the first time it is shown. The
 * helper tracks the visible fragment and a list of fragments it has handled, and removeFragment
 * updates both. Commits use commitAllowingStateLoss, so a switch made after state is saved still
 * proceeds but may not survive a restore.
 */
package com.zenvora.base.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenvora.base.BaseFragment

class FragmentShowHelper(
    private var containerId: Int,
    private var fragmentManager: FragmentManager
) {
    private var currentShowFragment: Fragment? = null

    /**
     * 保存所有添加过的Fragment，不必重复执行transaction.add
     */
    private val fragments = ArrayList<Fragment>(5)

    fun showFragment(fragment: Fragment, tag: String) {
        // Showing the fragment that is already visible does nothing, which avoids hiding and
        // showing it in the same transaction.
        if (fragment == currentShowFragment) {
            return
        }

        if (fragment is BaseFragment) {
            fragment.stringTag = tag
        }

        val transaction = fragmentManager.beginTransaction()
        currentShowFragment?.let {
            if (it is BaseFragment) {
                // The outgoing BaseFragment is notified before its hide is queued.
                it.setAboutToHide()
            }
            transaction.hide(it)
        }

        if (!fragments.contains(fragment)) {
            // A fragment that is already attached is only recorded here and is not added a second
            // time.
            if (!fragment.isAdded) {
                transaction.add(containerId, fragment, tag)
            }
            fragments.add(fragment)
        }
        transaction.show(fragment).commitAllowingStateLoss()

        currentShowFragment = fragment
    }

    fun getCurrentShowFragment(): BaseFragment? {
        // Returns null when nothing is shown or when the shown fragment is not a BaseFragment.
        return currentShowFragment as? BaseFragment
    }

    /**
     * This also drops the fragment from the fragments list and clears currentShowFragment if it matches.
     */
    fun removeFragment(fragment: BaseFragment) {
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        fragments.remove(fragment)
        if (currentShowFragment == fragment) {
            currentShowFragment = null
        }
    }
}
