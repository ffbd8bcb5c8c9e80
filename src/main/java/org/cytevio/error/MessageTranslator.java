/*
 * Turns a message key plus arguments into display text by looking the key up in a properties file
 * chosen by a locale and filling numbered placeholders. A single shared instance, built lazily for
 * the current locale, holds the loaded properties; setLocale drops it whenever the locale changes,
 * so the next translate reloads from the new file. When the file cannot be read, or the key is
 * absent, the key itself comes back as the message.
 */
package org.cytevio.error;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MessageTranslator {

    /**
     * Synchronized so concurrent callers share one instance per locale instead of each loading the
     * file.
     */
    private final static synchronized MessageTranslator getInstance() {

        if (instance == null) {

            instance = new MessageTranslator(locale.getResourceName());
        }
        return instance;
    }

    /**
     * The name is upper-cased and matched to an enum constant: "de" gives DE and "zh_tw" gives
     * ZH_TW, while null or any unmatched name such as "en-US" falls back to DEFAULT.
     */
    private final static synchronized void setLocale(final String locale) {
        final Locale previous = MessageTranslator.locale;
        try {
            MessageTranslator.locale = null != locale ? Locale.valueOf(locale
                    .toUpperCase()) : Locale.DEFAULT;
        }
        catch (IllegalArgumentException iaex) {
            MessageTranslator.locale = Locale.DEFAULT;
        }
        // Constants are compared by identity, so switching between DEFAULT and EN_US also discards
        // the instance, though both name the same file.
        if (MessageTranslator.locale != previous) {
            instance = null;
        }
    }

    public final static String translate(final String id,
            final Object... arguments) {
        MessageTranslator instance = MessageTranslator.getInstance();
        return instance._translate(id, arguments);
    }

    /**
     * The locale is static, so it stays in force for every later call of the two-argument
     * translate as well.
     */
    public final static String translate(final String id, final String locale,
            final Object... arguments) {
        MessageTranslator.setLocale(locale);
        return MessageTranslator.translate(id, arguments);
    }

    private MessageTranslator(final String resourceName) {
        InputStream is;
        BufferedInputStream bis;

            try {
                is = ClassLoader.getSystemResourceAsStream(resourceName);
                this.prop = new Properties();
                bis = new BufferedInputStream(is);
                this.prop.load(bis);
                bis.close();
            }
            catch (FileNotFoundException ffex) {
                // A null prop makes _translate hand back keys unchanged.
                this.prop = null;                
            }
            catch (IOException ioex) {
                this.prop = null;
            }     
    }    

    private final String _translate(final String id, final Object... 
            arguments) {
        String message = null;        
        if (this.prop == null || id == null) {
            message = id;
        }
        else {            
            message = this.prop.getProperty(id);
            // An empty varargs call passes an empty array, not null, so a found message still goes
            // through format; only an explicit null arguments value returns the raw key.
            if (arguments != null && message != null) {
               message = this.format(message, arguments);
            }
            else {
                return id;
            }
        }
        return message;
    }

    // Replaces each {n} placeholder (single digit) with the matching argument
    private String format(String msg, Object... arguments) {
        StringBuilder formattedMSG = new StringBuilder();
        boolean isDelimiter = false;
        // Each digit after '{' is taken as an argument index: "Index : '{0}' not in range :'{1}'
        // to '{2}'" with arguments 5, 1, 3 becomes "Index : '5' not in range :'1' to '3'". A digit
        // outside braces is copied as text, and a digit with no matching argument raises
        // ArrayIndexOutOfBoundsException.
        for (char ch : msg.toCharArray()) {
            if (ch == '{') {
                isDelimiter = true;
            }
            else if (isDelimiter && Character.isDigit(ch)) {
                formattedMSG.append(arguments[ch - '0']);
            } 
            else if (ch == '}') {
                isDelimiter = false;
            }
            else {
                formattedMSG.append(ch);
            }
        } // end for
        return formattedMSG.toString();
    }  

    private enum Locale {
        DEFAULT("en_us", "org/cytevio/error/errors.properties"),
        // de - German
        DE("de", "org/cytevio/error/errors_de.properties"),
        
        // fr - French
        FR("fr", "org/cytevio/error/errors_fr.properties"),
        
        // it - Italian
        IT("it", "org/cytevio/error/errors_it.properties"),
        
        // nl - Dutch
        NL("nl", "org/cytevio/error/errors_nl.properties"),

        // en_us - US English
        EN_US("en_us", "org/cytevio/error/errors.properties"), 
        
        // zh_TW - Traditional Chinese
        ZH_TW("zh_TW", "org/cytevio/error/errors_zh_TW.properties");            
       
        private MessageTranslator msgTranslator;

        private String localeName;

        private String resourceName;

        private Locale(String localeName, String resName) {
            this.localeName = localeName;
            this.resourceName = resName;
        }

        public String getLocaleName() {
            return this.localeName;
        }

        public MessageTranslator getMessageTranslator() {
            return this.msgTranslator;
        }

        public void setMessageTranslator(final MessageTranslator msgTranslator) {
            this.msgTranslator = msgTranslator;
        }

        public static Locale getDefault() {
            return EN_US;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }
    } // end Locale enum def;

    private static MessageTranslator instance = null;

    private static Locale locale = Locale.DEFAULT;

    private Properties prop;
}
