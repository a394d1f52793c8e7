/*
 * Maps each generator type to a new fragment instance of the matching form. Every call returns a
 * fresh fragment, so no state is shared between calls. Types without their own case fall back to
 * TextGenerator through the default branch.
 */
package com.prisario.barcodescan.activity.generators.forms;

import com.prisario.barcodescan.activity.generators.GeneratorTypes;

public class GeneratorFactory {
    /**
     * A null type makes the enum switch throw NullPointerException before any case runs, so it
     * never reaches the default branch.
     */
    public static BaseGeneratorFragment createGenerator(GeneratorTypes.GeneratorType type) {
        BaseGeneratorFragment generatorFragment;
        switch (type) {
            case Text:
                generatorFragment = new TextGenerator();
                break;
            case WhatsApp:
                generatorFragment = new WhatsappGenerator();
                break;
            case Instagram:
                generatorFragment = new InstagramGenerator();
                break;
            case Contact:
                generatorFragment = new ContactGenerator();
                break;
            case Wifi:
                generatorFragment = new WifiGenerator();
                break;
            case Website:
                generatorFragment = new WebsiteGenerator();
                break;
            case Spotify:
                generatorFragment = new SpotifyGenerator();
                break;
            case Email:
                generatorFragment = new EmailGenerator();
                break;
            case Telephone:
                generatorFragment = new TelGenerator();
                break;
            case Facebook:
                generatorFragment = new FacebookGenerator();
                break;
            case Youtube:
                generatorFragment = new YoutubeGenerator();
                break;
            case Paypal:
                generatorFragment = new PaypalGenerator();
                break;
            case Sms:
                generatorFragment = new SmsGenerator();
                break;
            case Calendar:
                generatorFragment = new CalendarFragment();
                break;
            case Twitter:
                generatorFragment = new TwitterGenerator();
                break;
            case Viber:
                generatorFragment = new ViberGenerator();
                break;
            case Clipboard:
                generatorFragment = new ClipboardFragment();
                break;
            case MyCard:
                generatorFragment = new MyCardGenerator();
                break;
            // Any enum constant without a case above lands here and gets a TextGenerator.
            default:
                generatorFragment = new TextGenerator();
                break;
        }
        // Every branch assigns exactly once, so generatorFragment is always set when the switch
        // ends.
        return generatorFragment;
    }
}
