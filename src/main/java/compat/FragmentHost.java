package compat;

import androidx.fragment.app.FragmentManager;

/**
 * The Activity as views see it for showing fragments inside themselves (TalnolorApp).
 */
public interface FragmentHost {
    FragmentManager getSupportFragmentManager();
}
