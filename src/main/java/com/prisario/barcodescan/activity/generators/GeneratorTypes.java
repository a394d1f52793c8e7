/*
 * Maps each generator type to its drawable icon, its title string and its position in the
 * generator list, and turns names or indices back into a type. The name-based lookups go through
 * typeFromName and then the type-based switches. Every lookup that cannot resolve its input falls
 * back to Text, so callers always receive a usable type or resource. The index mapping follows the
 * enum's declaration order, which is why Text, declared fourth, is index 3.
 */
package com.prisario.barcodescan.activity.generators;

import tool.qr.scanner.barcode.scanner.R;

public class GeneratorTypes {
    /**
     * Returns the icon drawable for a non-null type; switching on a null enum throws
     * NullPointerException. Text shares the default branch, so any constant without its own case
     * also gets the text icon.
     */
    public static int getIconRes(GeneratorType type) {
        switch (type) {
            case Clipboard:
                return R.drawable.ic_clipboard;
            case Website:
                return R.drawable.ic_webslite;
            case Wifi:
                return R.drawable.ic_wifi;
            case Contact:
                return R.drawable.ic_contacts;
            case Telephone:
                return R.drawable.ic_tel;
            case Email:
                return R.drawable.ic_email;
            case Sms:
                return R.drawable.ic_sms;
            case Paypal:
                return R.drawable.ic_paypal;
            case Instagram:
                return R.drawable.ic_instagram_png;
            case Facebook:
                return R.drawable.ic_facebook2;
            case WhatsApp:
                return R.drawable.ic_whatsapp;
            case Youtube:
                return R.drawable.ic_youtube;
            case Twitter:
                return R.drawable.ic_twitter;
            case Spotify:
                return R.drawable.ic_spotify;
            case Viber:
                return R.drawable.ic_viber;
            case MyCard:
                return R.drawable.ic_my_card;
            case Calendar:
                return R.drawable.ic_calendar;
            case Text:
            default:
                return R.drawable.ic_text;
        }
    }

    /**
     * Translates a list position into a type. Positions 0 to 17 match the enum ordinals, for
     * example 4 gives Contact and 17 gives Calendar. Index 3 and any value outside 0 to 17, such
     * as -1 or 18, yield Text.
     */
    public static GeneratorType typeFromIndex(int index) {
        GeneratorType type;
        switch (index) {
            case 0: type = GeneratorType.Clipboard; break;
            case 1: type = GeneratorType.Website; break;
            case 2: type = GeneratorType.Wifi; break;
            case 4: type = GeneratorType.Contact; break;
            case 5: type = GeneratorType.Telephone; break;
            case 6: type = GeneratorType.Email; break;
            case 7: type = GeneratorType.Sms; break;
            case 8: type = GeneratorType.Paypal; break;
            case 9: type = GeneratorType.Instagram; break;
            case 10: type = GeneratorType.Facebook; break;
            case 11: type = GeneratorType.WhatsApp; break;
            case 12: type = GeneratorType.Youtube; break;
            case 13: type = GeneratorType.Twitter; break;
            case 14: type = GeneratorType.Spotify; break;
            case 15: type = GeneratorType.Viber; break;
            case 16: type = GeneratorType.MyCard; break;
            case 17: type = GeneratorType.Calendar; break;
            case 3:
            default:
                type = GeneratorType.Text; break;
        }
        return type;
    }

    /**
     * Unknown names resolve to Text in typeFromName, so this returns the text icon for them
     * instead of failing.
     */
    public static int getIconResFromName(String name) {
        GeneratorType type = typeFromName(name);
        return getIconRes(type);
    }

    /**
     * Same shape as getIconRes but returns the title string. Text and unmatched constants share
     * the default title.
     */
    public static int getTitleRes(GeneratorType type) {
        switch (type) {
            case Clipboard:
                return R.string.main_generator_clipboard;
            case Website:
                return R.string.main_generator_website;
            case Wifi:
                return R.string.main_generator_wifi;
            case Contact:
                return R.string.main_generator_contacts;
            case Telephone:
                return R.string.main_generator_tel;
            case Email:
                return R.string.main_generator_email;
            case Sms:
                return R.string.main_generator_sms;
            case Paypal:
                return R.string.main_generator_paypal;
            case Instagram:
                return R.string.main_generator_instagram;
            case Facebook:
                return R.string.main_generator_facebook;
            case WhatsApp:
                return R.string.main_generator_whatsapp;
            case Youtube:
                return R.string.main_generator_youtube;
            case Twitter:
                return R.string.main_generator_twitter;
            case Spotify:
                return R.string.main_generator_spotify;
            case Viber:
                return R.string.main_generator_viber;
            case MyCard:
                return R.string.main_generator_my_card;
            case Calendar:
                return R.string.main_generator_calendar;
            case Text:
            default:
                return R.string.main_generator_text;
        }
    }

    /**
     * An unrecognised name falls back to Text, so the Text title is returned.
     */
    public static int getTitleResFromName(String name) {
        GeneratorType type = typeFromName(name);
        return getTitleRes(type);
    }

    /**
     * Enum.valueOf is case-sensitive and throws on an unknown name or null. Any such failure is
     * logged and mapped to Text, so "Wifi" resolves to Wifi but "wifi" gives Text.
     */
    public static GeneratorType typeFromName(String typeString) {
        GeneratorType type;
        try {
            type = GeneratorType.valueOf(typeString);
        } catch (Exception e) {
            e.printStackTrace();
            type = GeneratorType.Text;
        }
        return type;
    }

    /**
     * The declaration order is relied on by typeFromIndex. Inserting or reordering constants
     * shifts the ordinal that each index corresponds to.
     */
    public enum GeneratorType {
        Clipboard,
        Website,
        Wifi,
        Text,
        Contact,
        Telephone,
        Email,
        Sms,
        Paypal,
        Instagram,
        Facebook,
        WhatsApp,
        Youtube,
        Twitter,
        Spotify,
        Viber,
        MyCard,
        Calendar
    }
}
