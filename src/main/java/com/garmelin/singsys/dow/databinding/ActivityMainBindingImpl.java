/*
 * Drives the main screen's tab bar and drawer by hand. bind looks up each view by id, marks one of
 * five tabs selected, attaches or clears click handlers depending on whether a listener is set,
 * then refreshes the drawer's sign-in entries. Each setter only stores its value and invalidates,
 * so any change reruns the whole bind.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garmelin.singsys.dow.module.main.MainActivity;
import com.garmelin.singsys.dow.module.main.MainViewModel;
import com.rcPatient.BR;
import com.rcPatient.R;

/** Wires activity_main's views to the click listener and shows the selected tab and sign-in state. */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    /**
     * The array position is the tab index: it is what tabSelected receives and what mSelectedTab
     * is compared with, so index 3 is the profile tab.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_services, R.id.tab_record, R.id.tab_profile,
            R.id.tab_notification};
    /**
     * These are shown only when no one is signed in; SIGNED_IN holds the opposite set, so exactly
     * one of the two sets is visible.
     */
    private static final int[] SIGNED_OUT = {R.id.btn_login, R.id.btn_signup};
    private static final int[] SIGNED_IN = {R.id.tv_user_name, R.id.btn_profile, R.id.btn_login_detail,
            R.id.btn_wallet, R.id.btn_change_language, R.id.btn_logout};

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // The root itself is cast to DrawerLayout, so the layout's top view must be one; no view
        // map is built because bind finds views directly.
        super(bindingComponent, root, 0, (DrawerLayout) root);
        setRootTag(root);
        // Login state is read only during bind or here, so refreshing on each opening shows any
        // sign-in or sign-out that happened since the last bind.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                showSignIn();
            }
        });
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each of the three known ids returns true after its setter runs; any other id returns
        // false.
        if (variableId == BR.VM) {
            setVM((MainViewModel) variable);
        } else if (variableId == BR.click) {
            setClick((MainActivity.ClickListener) variable);
        } else if (variableId == BR.selectedTab) {
            setSelectedTab((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setVM(@Nullable MainViewModel vm) {
        mVM = vm;
        invalidateAll();
    }

    @Override
    public void setClick(@Nullable MainActivity.ClickListener click) {
        mClick = click;
        invalidateAll();
    }

    @Override
    public void setSelectedTab(@Nullable Integer selectedTab) {
        mSelectedTab = selectedTab;
        invalidateAll();
    }

    @Override
    protected void bind() {
        View root = getRoot();
        final MainActivity.ClickListener click = mClick;
        for (int i = 0; i < TABS.length; i++) {
            // A per-iteration copy, because the lambda cannot capture the changing loop variable.
            final int index = i;
            View tab = root.findViewById(TABS[i]);
            // With no selected tab set, tab 0 is selected; otherwise only the tab whose index
            // equals the value is, so 2 selects tab_record.
            tab.setSelected(mSelectedTab != null ? mSelectedTab == i : i == 0);
            // A null listener clears the handler rather than leaving an old one attached.
            tab.setOnClickListener(click == null ? null : v -> click.tabSelected(index));
        }
        // Every id here must exist in the layout, since findViewById's result is used without a
        // check; each method reference receives the clicked View.
        root.findViewById(R.id.btn_account).setOnClickListener(click == null ? null : click::accountClicked);
        root.findViewById(R.id.btn_scan).setOnClickListener(click == null ? null : click::cameraPermissionClicked);
        root.findViewById(R.id.btn_login).setOnClickListener(click == null ? null : click::loginClicked);
        root.findViewById(R.id.btn_signup).setOnClickListener(click == null ? null : click::signupClicked);
        root.findViewById(R.id.btn_profile).setOnClickListener(click == null ? null : click::profileClicked);
        root.findViewById(R.id.btn_login_detail).setOnClickListener(click == null ? null : click::loginDetailClicked);
        root.findViewById(R.id.btn_wallet).setOnClickListener(click == null ? null : click::walletClicked);
        root.findViewById(R.id.btn_change_language).setOnClickListener(click == null ? null : click::changeLanguageClicked);
        root.findViewById(R.id.btn_settings).setOnClickListener(click == null ? null : click::settingsClicked);
        root.findViewById(R.id.btn_terms).setOnClickListener(click == null ? null : click::termsClicked);
        root.findViewById(R.id.btn_privacy).setOnClickListener(click == null ? null : click::privacyPolicyClicked);
        root.findViewById(R.id.btn_faq).setOnClickListener(click == null ? null : click::FAQClicked);
        root.findViewById(R.id.btn_contact).setOnClickListener(click == null ? null : click::contactClicked);
        root.findViewById(R.id.btn_test_settings).setOnClickListener(click == null ? null : click::testSettingsClicked);
        root.findViewById(R.id.btn_logout).setOnClickListener(click == null ? null : click::logoutClicked);
        showSignIn();
    }

    /** The drawer's entries for who is there: sign in or up when no one is, else the user's own. */
    private void showSignIn() {
        View root = getRoot();
        // A missing view model counts as signed out.
        boolean signedIn = mVM != null && mVM.isLoggedIn();
        for (int id : SIGNED_OUT) root.findViewById(id).setVisibility(signedIn ? View.GONE : View.VISIBLE);
        for (int id : SIGNED_IN) root.findViewById(id).setVisibility(signedIn ? View.VISIBLE : View.GONE);
        // The user name is requested only when signed in, which is also when its view is visible
        // as part of SIGNED_IN.
        if (signedIn) {
            ((android.widget.TextView) root.findViewById(R.id.tv_user_name)).setText(
                    mVM.getUserName());
        }
    }
}
