/*
 * Shows a target fragment in a container view, adding it the first time and only showing it
 * afterwards. The previously shown fragment is hidden, or removed in switchAndRemoveFragment.
 * Overloads cover both platform and support-library fragment managers. Each switch builds one
 * transaction, so the target appearing and the old fragment going away apply together, and it is
 * committed with commitAllowingStateLoss. A null manager, a null target or a negative container id
 * makes each entry point return without doing anything. All the work is static; getInstance hands
 * out a lazily created instance that holds no state.
 */
package com.garneren.business.ewallet.business.util;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class FragmentSwitcher {

    @SuppressLint({"CommitTransaction", "ResourceType"})
    public static void switchFragment(FragmentManager fragmentManager, Fragment from, Fragment to,
                                      int containerViewId) {
        if (fragmentManager == null)
            return;
        if (to == null)
            return;
        if (containerViewId < 0)
            return;

        // When from is null or is the same object as to, nothing is hidden and only to is made
        // visible. Hiding to here would undo the show.
        if (from != null && from != to) {
            // Adding a fragment that is already added throws IllegalStateException, so an added
            // fragment is only shown again.
            if (to.isAdded()) {
                // Hiding keeps from attached with its view and state, so switching back to it
                // later takes the show branch.
                android.app.FragmentTransaction add = fragmentManager.beginTransaction().show(to).hide(from);
                commitPlatformTransaction(add);
            } else {
                android.app.FragmentTransaction add = fragmentManager.beginTransaction().add(containerViewId, to).hide(from);
                commitPlatformTransaction(add);
            }
        } else {
            if (to.isAdded()) {
                android.app.FragmentTransaction add = fragmentManager.beginTransaction().show(to);
                commitPlatformTransaction(add);
            } else {
                android.app.FragmentTransaction add = fragmentManager.beginTransaction().add(containerViewId, to);
                commitPlatformTransaction(add);
            }
        }
    }

    @SuppressLint({"CommitTransaction", "ResourceType"})
    public static void switchFragment(android.support.v4.app.FragmentManager fragmentManager,
                                      android.support.v4.app.Fragment from,
                                      android.support.v4.app.Fragment to,
                                      int containerViewId) {
        if (fragmentManager == null)
            return;

        if (to == null)
            return;

        if (containerViewId < 0)
            return;

        // This uses the same branching as the platform overload, applied to support-library types.
        if (from != null && from != to) {
            if (to.isAdded()) {
                FragmentTransaction add = fragmentManager.beginTransaction().show(to).hide(from);
                commitPlatformTransaction(add);
            } else {
                FragmentTransaction add = fragmentManager.beginTransaction().add(containerViewId, to).hide(from);
                commitPlatformTransaction(add);
            }
        } else {
            if (to.isAdded()) {
                FragmentTransaction add = fragmentManager.beginTransaction().show(to);
                commitPlatformTransaction(add);
            } else {
                FragmentTransaction add = fragmentManager.beginTransaction().add(containerViewId, to);
                commitPlatformTransaction(add);
            }
        }
    }

    @SuppressLint({"CommitTransaction", "ResourceType"})
    public static void switchAndRemoveFragment(android.support.v4.app.FragmentManager fragmentManager,
                                               android.support.v4.app.Fragment from,
                                               android.support.v4.app.Fragment to,
                                               int containerViewId) {
        if (fragmentManager == null)
            return;

        if (to == null)
            return;

        if (containerViewId < 0)
            return;

        if (from != null && from != to) {
            if (to.isAdded()) {
                // remove takes from out of the manager, so switching back to it later goes through
                // the add branch and creates a new view.
                FragmentTransaction add = fragmentManager.beginTransaction().show(to).remove(from);
                commitPlatformTransaction(add);
            } else {
                FragmentTransaction add = fragmentManager.beginTransaction().add(containerViewId, to).remove(from);
                commitPlatformTransaction(add);
            }
        } else {
            if (to.isAdded()) {
                FragmentTransaction add = fragmentManager.beginTransaction().show(to);
                commitPlatformTransaction(add);
            } else {
                FragmentTransaction add = fragmentManager.beginTransaction().add(containerViewId, to);
                commitPlatformTransaction(add);
            }
        }
    }

    /**
     * Other fragments in the container are not hidden, so anything already visible stays visible
     * alongside to.
     */
    @SuppressLint({"CommitTransaction", "ResourceType"})
    public static void showSupportFragment(android.support.v4.app.FragmentManager fragmentManager,
                                           android.support.v4.app.Fragment to,
                                           int containerViewId) {
        if (fragmentManager == null)
            return;

        if (to == null)
            return;

        if (containerViewId < 0)
            return;

        if (to.isAdded()) {
            FragmentTransaction add = fragmentManager.beginTransaction().show(to);
            commitPlatformTransaction(add);
        } else {
            FragmentTransaction add = fragmentManager.beginTransaction().add(containerViewId, to);
            commitPlatformTransaction(add);
        }
    }

    private static void commitPlatformTransaction(FragmentTransaction add) {
        // Unlike commit, this does not throw when the host's state has already been saved. The
        // change can then be lost if that saved state is restored.
        add.commitAllowingStateLoss();
    }

    private static void commitPlatformTransaction(android.app.FragmentTransaction add) {
        add.commitAllowingStateLoss();
    }


    /**
     * A null activity is ignored. Otherwise the activity's support fragment manager is passed to
     * the support overload.
     */
    public static void switchFragmentInActivity(FragmentActivity activity, android.support.v4.app.Fragment from, android.support.v4.app.Fragment to, int containerViewId) {
        if (activity == null) {
            return;
        }
        switchFragment(activity.getSupportFragmentManager(), from, to, containerViewId);
    }


    public static FragmentSwitcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * once, so only one instance is created.
     */
    private static final class InstanceHolder {
        private static final FragmentSwitcher INSTANCE = new FragmentSwitcher();
    }
}
