/*
 * Tests the rate prompt through the start screen, which asks for it on each launch with 10 days
 * and 6 launches. The tests move the stored first-launch time back to satisfy the days rule. They
 * count launches until the prompt appears. Then they check what each button stores for later
 * launches.
 */
package com.belvinex.minioca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rate prompt, as the start screen asks RateThisApp for it on every launch (10 days, 6 launches). */
public class RateThisAppTest extends AppTestBase {

    private InicioActivity inicio;

    /** Launches the start screen; answers the rate prompt it shows, or null. */
    private AlertDialog launch() {
        // Cleared first, so a null result means this launch showed no dialog.
        ShadowAlertDialog.reset();
        inicio = start(InicioActivity.class, new Intent(Intent.ACTION_MAIN));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void firstLaunchDaysAgo(int days) {
        // Moves the first-launch time back by whole days, so the next launch sees that many days
        // passed.
        RuntimeEnvironment.getApplication().getSharedPreferences(RateThisApp.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putLong(RateThisApp.KEY_INSTALL_DATE, System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).commit();
    }

    /** The first launch was 11 days ago; the prompt waits for the sixth launch. */
    private AlertDialog reachDue() {
        // The first launch stores the time and a count of 1.
        assertNull(launch());
        firstLaunchDaysAgo(11);
        // Launches 2 to 5 stay below the 6 required.
        for (int i = 2; i <= 5; i++) assertNull("launch " + i, launch());
        // The sixth launch, 11 days on, meets both rules.
        return launch();
    }

    private static void answer(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notDueWhileTooFewDaysHavePassed() {
        // Seven launches pass the count, but the days are 0 and then 9, both under 10.
        for (int i = 1; i <= 7; i++) assertNull("launch " + i, launch());
        firstLaunchDaysAgo(9);
        assertNull(launch());
    }

    @Test
    public void dueOnTheLaunchThatMeetsBothCriteria() {
        AlertDialog prompt = reachDue();
        assertNotNull(prompt);
        assertEquals(inicio.getString(R.string.rta_dialog_title), shadowOf(prompt).getTitle().toString());
    }

    @Test
    public void noThanksNeverAsksAgain() {
        answer(reachDue(), DialogInterface.BUTTON_NEGATIVE);
        // Even 30 days later the opt-out keeps it off.
        firstLaunchDaysAgo(30);
        assertNull(launch());
        assertNull(launch());
    }

    @Test
    public void rateOpensTheStorePageAndNeverAsksAgain() {
        answer(reachDue(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belvinex.minioca", store.getDataString());
        assertNull(launch());
    }

    @Test
    public void laterStartsTheDaysAndLaunchesAgain() {
        answer(reachDue(), DialogInterface.BUTTON_NEUTRAL);
        // Later clears the date and the count, so reaching the prompt takes the same six launches
        // again.
        assertNotNull(reachDue());
    }
}
