package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garmelin.singsys.dow.module.main.MainActivity;
import com.garmelin.singsys.dow.module.main.MainViewModel;

/**
 * Binding of activity_main: the tab bar and the drawer's entries call the click listener; the
 * selected tab is marked, and the drawer shows the entries of a signed-in or a signed-out user.
 */
public abstract class ActivityMainBinding extends ViewsBinding {
    @NonNull
    public final DrawerLayout drawerLayout;

    @Nullable
    protected MainViewModel mVM;
    @Nullable
    protected MainActivity.ClickListener mClick;
    @Nullable
    protected Integer mSelectedTab;

    protected ActivityMainBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            DrawerLayout drawerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.drawerLayout = drawerLayout;
    }

    public abstract void setVM(@Nullable MainViewModel vm);

    public abstract void setClick(@Nullable MainActivity.ClickListener click);

    public abstract void setSelectedTab(@Nullable Integer selectedTab);

    @Nullable
    public MainViewModel getVM() {
        return mVM;
    }

    @Nullable
    public MainActivity.ClickListener getClick() {
        return mClick;
    }

    @Nullable
    public Integer getSelectedTab() {
        return mSelectedTab;
    }
}
