package de.talnolor.app.screennavigation;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseScreen;
import app.screen.ScreenPopulator;

import de.talnolor.app.Navigation;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;

import navigation.ScreenContext;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's screen navigation: one back stack of screens per navigation stack (named by the tag
 * of its {@link NavigationAction}); the top screen of the current stack is shown in the
 * Activity's container.
 */
public class ScreenNavigation implements Navigation {

    /** Flag bit: the screen becomes the only screen of its stack. */
    public static final int FLAG_NEW_STACK = 8;

    public final FragmentActivity activity;
    public final int containerId;
    public final Map<String, Deque<BaseScreen>> stacks = new LinkedHashMap<>();
    /** Fills the main stack, the one the app starts with and falls back to. */
    public ScreenPopulator mainScreenProvider;
    public NavigationAction currentAction;
    private String currentStack;
    /** The tag of the stack that each stack (by tag) was opened from. */
    private final Map<String, String> openedFrom = new LinkedHashMap<>();

    public ScreenNavigation(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    /** Shows the first screen of the main stack. */
    public void showMainStack() {
        showStack(mainScreenProvider);
    }

    /** Shows the stack of the given action, filling it with its first screen if it is empty. */
    public void showStack(ScreenPopulator populator) {
        String tag = populator.getTag();
        Deque<BaseScreen> stack = stacks.get(tag);
        if (stack == null || stack.isEmpty()) {
            populator.populate(new ScreenContext(activity), this);
        } else {
            currentStack = tag;
            currentAction = populator instanceof NavigationAction ? (NavigationAction) populator : null;
            display(stack.peek());
        }
    }

    @Override
    public void showScreen(BaseScreen screen, int flags) {
        showScreen(screen, null, flags);
    }

    /** Shows the screen in the current stack (the same as showScreen). */
    public void push(BaseScreen screen, int flags) {
        showScreen(screen, flags);
    }

    @Override
    public void showScreen(BaseScreen screen, NavigationAction action, int flags) {
        if (action != null) {
            if (currentStack != null && !currentStack.equals(action.getTag())) {
                openedFrom.put(action.getTag(), currentStack);
            }
            currentAction = action;
            currentStack = action.getTag();
        } else if (currentStack == null) {
            currentStack = mainScreenProvider.getTag();
        }
        Deque<BaseScreen> stack = stacks.get(currentStack);
        if (stack == null) {
            stack = new ArrayDeque<>();
            stacks.put(currentStack, stack);
        }
        if ((flags & FLAG_NEW_STACK) != 0) {
            stack.clear();
        }
        stack.remove(screen);
        stack.push(screen);
        screen.stackName = currentStack;
        display(screen);
    }

    @Override
    public void pushScreen(BaseScreen screen, NavigationAction action, int flags) {
        showScreen(screen, action, flags);
    }

    public void pushScreen(BaseScreen screen, int flags) {
        showScreen(screen, null, flags);
    }

    public void show(BaseScreen screen, int flags) {
        showScreen(screen, null, flags);
    }

    public void navigate(BaseScreen screen, int flags) {
        showScreen(screen, null, flags);
    }

    @Override
    public void navigate(BaseScreen screen, NavigationAction action, int flags) {
        showScreen(screen, action, flags);
    }

    @Override
    public BaseScreen getCurrentScreen(boolean visibleOnly) {
        Deque<BaseScreen> stack = currentStack == null ? null : stacks.get(currentStack);
        BaseScreen screen = stack == null ? null : stack.peek();
        return screen != null && (!visibleOnly || screen.isAdded()) ? screen : null;
    }

    @Override
    public NavigationAction getCurrentAction() {
        return currentAction;
    }

    /** Whether going back stays in the app. */
    public boolean canGoBack() {
        Deque<BaseScreen> stack = currentStack == null ? null : stacks.get(currentStack);
        return (stack != null && stack.size() > 1) || !isMainStack();
    }

    /**
     * Closes the current screen. The first screen of a stack goes back to the stack it was opened
     * from, or else to the main stack; the first screen of the main stack closes the Activity.
     */
    public void goBack() {
        Deque<BaseScreen> stack = currentStack == null ? null : stacks.get(currentStack);
        if (stack != null && stack.size() > 1) {
            stack.pop();
            display(stack.peek());
        } else if (!isMainStack()) {
            stacks.remove(currentStack);
            String from = openedFrom.remove(currentStack);
            Deque<BaseScreen> back = from == null ? null : stacks.get(from);
            if (back != null && !back.isEmpty()) {
                currentStack = from;
                currentAction = NavigationActionProvider.getAction(from);
                display(back.peek());
            } else {
                showMainStack();
            }
        } else {
            activity.finish();
        }
    }

    /** Removes the screen from its stack; when it is showing, the screen below it shows. */
    public void removeScreen(BaseScreen screen) {
        if (screen == getCurrentScreen(false)) {
            goBack();
            return;
        }
        for (Deque<BaseScreen> stack : stacks.values()) {
            stack.remove(screen);
        }
    }

    /** Screens shown under a key by showScreen(key, provider). */
    public final Map<String, BaseScreen> keyedScreens = new LinkedHashMap<>();

    /** Pushes the screen that provider creates and keeps it under key. */
    public void showScreen(String key, kotlin.jvm.functions.Function0<? extends BaseScreen> provider) {
        BaseScreen screen = provider.invoke();
        keyedScreens.put(key, screen);
        showScreen(screen, 7);
    }

    /** Removes the screen kept under key, if there is one. */
    public void removeScreen(String key, boolean animate) {
        BaseScreen screen = keyedScreens.remove(key);
        if (screen != null) {
            removeScreen(screen);
        }
    }

    /**
     * Shows a navigation entry: this host shows one screen at a time, the entry's screen, in the
     * current stack; its map screen opens from that screen.
     */
    public void showEntry(BaseScreen parent, app.navigation.ScreenEntry entry) {
        showScreen(entry.screen, 7);
    }

    /** Drops every stack but the current one; the main stack is filled again when it shows next. */
    public void reset() {
        stacks.keySet().retainAll(Collections.singleton(currentStack));
        keyedScreens.clear();
        openedFrom.clear();
    }

    private boolean isMainStack() {
        return mainScreenProvider == null || mainScreenProvider.getTag().equals(currentStack);
    }

    private void display(BaseScreen screen) {
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, screen).commit();
    }
}
