/*
 * Tests MessageRouter in its host-side roles: a fragment lifecycle dispatcher that checks its
 * arguments and reaches listeners on the top registry, a font result poster that delivers through
 * a Handler, a handler that installs itself in a StateHolder, and a holder built from animations,
 * animators, int and float values, and text views.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fonts.FontResult;
import fragments.FragmentRegistry;
import fragments.HostedFragment;
import handlers.DispatchHandler;
import platform.Host;
import support.StateHolder;
import text.FontCallback;

@RunWith(RobolectricTestRunner.class)
public class HostTest {
    private final Host host = new Host(RuntimeEnvironment.getApplication());
    /**
     * A real view for onFragmentViewCreated, which refuses a null one.
     */
    private final View view = new View(host.context);
    /**
     * Each entry fires one lifecycle event with false as the last argument, so a test can run all
     * fourteen the same way.
     */
    private final List<BiConsumer<MessageRouter, HostedFragment>> events = List.of(
            (d, f) -> d.onFragmentPreAttached(f, false), (d, f) -> d.onFragmentAttached(f, false),
            (d, f) -> d.onFragmentPreCreated(f, false), (d, f) -> d.onFragmentCreated(f, false),
            (d, f) -> d.onFragmentActivityCreated(f, false), (d, f) -> d.onFragmentViewCreated(f, view, false),
            (d, f) -> d.onFragmentStarted(f, false), (d, f) -> d.onFragmentResumed(f, false),
            (d, f) -> d.onFragmentPaused(f, false), (d, f) -> d.onFragmentStopped(f, false),
            (d, f) -> d.onFragmentSaveInstanceState(f, new Bundle(), false), (d, f) -> d.onFragmentViewDestroyed(f, false),
            (d, f) -> d.onFragmentDestroyed(f, false), (d, f) -> d.onFragmentDetached(f, false));

    @Test
    public void fragmentEventsClimbToTheTopRegistry() {
        // Three registries chained through parent fragments: child's parent sits in middle,
        // middle's in top, and top has none.
        FragmentRegistry top = new FragmentRegistry(host, null);
        FragmentRegistry middle = new FragmentRegistry(host, new HostedFragment(top));
        FragmentRegistry child = new FragmentRegistry(host, new HostedFragment(middle));
        HostedFragment fragment = new HostedFragment(child);
        // With no listeners anywhere, every event returns normally.
        events.forEach(event -> event.accept(child.lifecycleDispatcher, fragment));
        // A listener on the top registry is reached, and dispatch to it throws, as it always has.
        ((List) top.lifecycleDispatcher.data).add(new Object());
        events.forEach(event -> assertThrows(NullPointerException.class, () -> event.accept(child.lifecycleDispatcher, fragment)));
    }

    @Test
    public void fragmentEventsRefuseANullFragmentOrView() {
        MessageRouter dispatcher = new FragmentRegistry(host, null).lifecycleDispatcher;
        // Each event refuses a null fragment with NullPointerException.
        events.forEach(event -> assertThrows(NullPointerException.class, () -> event.accept(dispatcher, null)));
        // A null view is refused too; the fragment here has a null registry.
        assertThrows(NullPointerException.class, () -> dispatcher.onFragmentViewCreated(new HostedFragment(null), null, false));
    }

    @Test
    public void fontResultsArePostedToTheCallback() {
        List<Object> results = new ArrayList<>();
        MessageRouter router = new MessageRouter(new FontCallback() {
            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                results.add(typeface);
            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
                results.add(reason);
            }
        }, 8, new Handler(Looper.getMainLooper()));
        // Both results are posted rather than delivered, so nothing arrives before the looper
        // runs.
        router.deliverResult(new FontResult(Typeface.DEFAULT, 0));
        router.deliverResult(new FontResult(null, 3));
        assertTrue(results.isEmpty());
        // Idling the main looper runs the posted tasks in order.
        shadowOf(Looper.getMainLooper()).idle();
        // Success yields the typeface and failure the status, in posting order.
        assertEquals(List.of(Typeface.DEFAULT, 3), results);
    }

    @Test
    public void attachingReplacesTheHoldersHandler() {
        StateHolder holder = new StateHolder();
        // The holder starts with a handler whose router is null.
        DispatchHandler previous = new DispatchHandler(15, null);
        holder.handler = previous;
        // Building the router installs a new DispatchHandler in the holder in place of the old
        // one.
        MessageRouter router = new MessageRouter(host, holder);
        assertNotSame(previous, holder.handler);
        assertSame(router, holder.handler.router);
    }

    @Test
    public void holdersKeepWhatTheyWereGiven() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        // An Animation is kept as target itself.
        assertSame(animation, new MessageRouter(animation).target);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        MessageRouter animatorHolder = new MessageRouter(animator);
        // A ValueAnimator is not kept as target; it is placed in an AnimatorSet held in data.
        assertNull(animatorHolder.target);
        assertTrue(((AnimatorSet) animatorHolder.data).getChildAnimations().contains(animator));

        // Two ints give an int array in target and evenly spaced fractions in data, here 0 and 1.
        MessageRouter two = new MessageRouter(1, 2);
        assertArrayEquals(new int[] {1, 2}, (int[]) two.target);
        assertArrayEquals(new float[] {0f, 1f}, (float[]) two.data, 0f);
        // Three values give fractions 0, 0.5 and 1, steps of 1 / (3 - 1).
        MessageRouter three = new MessageRouter(1, 2, 3);
        assertArrayEquals(new int[] {1, 2, 3}, (int[]) three.target);
        assertArrayEquals(new float[] {0f, 0.5f, 1f}, (float[]) three.data, 0f);
        // Lists give the same arrays, with the fractions taken from the second list rather than
        // computed.
        MessageRouter lists = new MessageRouter(new ArrayList<>(List.of(4, 5)), new ArrayList<>(List.of(0.2f, 0.8f)));
        assertArrayEquals(new int[] {4, 5}, (int[]) lists.target);
        assertArrayEquals(new float[] {0.2f, 0.8f}, (float[]) lists.data, 0f);

        TextView textView = new TextView(host.context);
        assertSame(textView, new MessageRouter(textView).target);
        // A null TextView is refused with NullPointerException.
        assertThrows(NullPointerException.class, () -> new MessageRouter((TextView) null));
    }
}
