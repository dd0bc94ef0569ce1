/*
 * Tests the start screen and the screens it opens. The tests cover the title image chosen by
 * locale, and the continue button following whether a saved game exists. They also cover the
 * intents sent by play, share, info and help, and the up arrow on the About and Help toolbars.
 * Each test starts InicioActivity through the base class and follows started intents with next()
 * or the shadow's started-activity list.
 */
package com.belvinex.minioca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Locale;

public class InicioActivityTest extends AppTestBase {

    private static InicioActivity inicio() {
        return start(InicioActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void titleFollowsTheLanguage() {
        // Each pair is a locale and the title drawable expected for it; French expects the Spanish
        // title.
        String[][] cases = {{"es", "title_es"}, {"fr", "title_es"}, {"pt", "title_pt"}, {"en", "title_en"}};
        for (String[] c : cases) {
            // The default locale is set before the activity starts, because its resources are
            // resolved at creation.
            Locale.setDefault(new Locale(c[0]));
            InicioActivity inicio = inicio();
            // The locale is the assertion message, so a failure names the case.
            assertEquals(c[0], inicio.getResources().getIdentifier(c[1], "drawable", inicio.getPackageName()),
                    image(inicio.findViewById(R.id.imgTitulo)));
        }
    }

    @Test
    public void continueIsEnabledOnlyWhileAGameIsSaved() {
        // The controller is kept so the same activity can be paused and resumed; the continuar
        // view is reused afterwards.
        ActivityController<InicioActivity> controller = Robolectric.buildActivity(InicioActivity.class).setup();
        View continuar = controller.get().findViewById(R.id.img_btn_continue);
        assertFalse(continuar.isEnabled());
        assertEquals(R.drawable.btn_continue_disabled, image(continuar));

        newGame("Ana", "Luis");
        // The screen only sees the newly saved game after a pause and resume.
        controller.pause().resume();
        assertTrue(continuar.isEnabled());
        assertEquals(R.drawable.btn_continue, image(continuar));

        // Deleting the saved game turns continue off again on the next resume.
        saved().borrarPartida();
        controller.pause().resume();
        assertFalse(continuar.isEnabled());
    }

    @Test
    public void playOpensThePlayersScreen() {
        InicioActivity inicio = inicio();
        inicio.findViewById(R.id.img_btn_play).performClick();
        assertEquals(PlayersActivity.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOpensAChooserWithTheText() {
        InicioActivity inicio = inicio();
        inicio.findViewById(R.id.img_btn_share).performClick();

        Intent chooser = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(inicio.getString(R.string.menu_share), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(inicio.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the share text and the app link, separated by one blank line.
        assertEquals(inicio.getString(R.string.share_text) + "\n\n" + inicio.getString(R.string.share_app_link),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void infoOpensAboutWithNameVersionAndLogoLink() throws Exception {
        InicioActivity inicio = inicio();
        inicio.findViewById(R.id.img_btn_info).performClick();
        AboutActivity about = (AboutActivity) next(inicio);

        // The name and version are shown together in one view.
        assertEquals("MiniOca 1.0", text(about, R.id.textViewNombreApp));
        assertNotNull(((Toolbar) about.findViewById(R.id.about_toolbar)).getNavigationIcon());

        // No browser: the tap on the logo opens nothing.
        about.findViewById(R.id.imageViewLogo).performClick();
        // With no activity resolving the link, the tap starts nothing.
        assertNull(shadowOf(about).getNextStartedActivity());

        // A browser entry is registered for exactly this VIEW intent, so the same tap now resolves
        // and starts it.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(about.getString(R.string.belvinex_url)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        // The package name is set on both the activity info and its application info.
        browser.activityInfo.packageName = browser.activityInfo.applicationInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(web, browser);
        about.findViewById(R.id.imageViewLogo).performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(about.getString(R.string.belvinex_url), opened.getDataString());
    }

    @Test
    public void helpOpensTheRules() throws Exception {
        InicioActivity inicio = inicio();
        inicio.findViewById(R.id.img_btn_help).performClick();
        HelpActivity help = (HelpActivity) next(inicio);

        assertNotNull(((Toolbar) help.findViewById(R.id.ayuda_toolbar)).getNavigationIcon());
        ArrayList<View> rules = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the rules string; exactly one
        // must show it.
        help.getWindow().getDecorView().findViewsWithText(rules, help.getString(R.string.ayuda_texto), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rules.size());
    }

    @Test
    public void upArrowOfAboutAndHelpReturnsToTheStartScreen() {
        Object[][] screens = {{AboutActivity.class, R.id.about_toolbar}, {HelpActivity.class, R.id.ayuda_toolbar}};
        for (Object[] screen : screens) {
            // Cleared per screen, so an intent left by the previous screen cannot satisfy the
            // assertion.
            ShadowNavigateUp.upIntent = null;
            Activity activity = start(((Class<?>) screen[0]).asSubclass(Activity.class), new Intent());
            Toolbar toolbar = activity.findViewById((Integer) screen[1]);
            // The toolbar's navigation button is an ImageButton child, so clicking every
            // ImageButton presses the up arrow.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
            }
            // ShadowNavigateUp captured the parent intent, which must name the start screen.
            assertEquals(InicioActivity.class.getName(), ShadowNavigateUp.upIntent.getComponent().getClassName());
        }
    }
}
