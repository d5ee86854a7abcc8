/*
 * A libGDX fragment host that holds a launcher reference, a calendar and a number formatter, but
 * declares no methods that use them.
 */
package de.bralevik.feuerwehrspiel;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class GameFragment extends AndroidFragmentApplication
{

   private AndroidLauncher launcher;
   private final Calendar calendar = GregorianCalendar.getInstance();
   private final DecimalFormat format = new DecimalFormat();

}
