/*
 * Text tooltip for the XP bar with three lines: current XP, XP to the next LG and XP to the next
 * DG. The initial values come from OverlayDataHandler, and an empty string is shown as a "???"
 * placeholder. Each instance also registers for OVERLAY_XP_TOOLTIP and rewrites its label from the
 * event parameters.
 */
package de.bralevik.feuerwehrspiel.ui.tooltip;

import com.badlogic.gdx.scenes.scene2d.Actor;

import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;

public class XPBarToolTip extends ToolTip {

    public XPBarToolTip(Actor xpBar) {
        super("Deine aktuelle Erfahrung: " +
                (OverlayDataHandler.getInstance().getCurrentXP().equals("") ? "???.???.???.???" : OverlayDataHandler.getInstance().getCurrentXP()) +
                "\nErfahrung zum nächsten LG: " +
                (OverlayDataHandler.getInstance().getXpToNextTraining().equals("") ? "???.???.???.???" : OverlayDataHandler.getInstance().getXpToNextTraining()) +
                "\nErfahrung zum nächsten DG: " +
                (OverlayDataHandler.getInstance().getXpToNextRank().equals("") ? "???.???.???.???" : OverlayDataHandler.getInstance().getXpToNextRank()),
                xpBar);

        // Parameter order differs from line order: param[0] is the current XP, param[2] feeds the
        // LG line and param[1] feeds the DG line. setText does not call autoSize, so the frame
        // keeps its first size.
        Events.OVERLAY_XP_TOOLTIP.register(new ParamRunnable() {
            @Override
            public void run(Object... param) {
                textLabel.setText("Deine aktuelle Erfahrung: " +
                        param[0] +
                        "\nErfahrung zum nächsten LG: " +
                        param[2] +
                        "\nErfahrung zum nächsten DG: " +
                        param[1]);
            }
        });
    }
}
