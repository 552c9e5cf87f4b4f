package de.syvirio.tBLib.Utils;

import de.syvirio.tBLib.Config.CConfig;
import de.syvirio.tBLib.TBLib;

import java.util.Locale;
import java.util.function.Function;
import java.util.function.Supplier;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

/**
 * Implemented by a plugin's message enum. The texts are kept in messages.yml beside the plugin's
 * other configs, under "<constant>.english" and "<constant>.german", so an admin can edit them. The
 * constants only carry the defaults that setup writes there.
 */
public interface MessageHelper {

    String getDefaultEnglish();

    String getDefaultGerman();

    /**
     * Supplied by the enum constant itself.
     */
    String name();

    enum Language {
        ENGLISH(MessageHelper::getDefaultEnglish),
        GERMAN(MessageHelper::getDefaultGerman);

        private final Function<MessageHelper, String> defaultText;

        Language(Function<MessageHelper, String> defaultText) {
            this.defaultText = defaultText;
        }
    }

    /**
     * The messages file that setup installs.
     */
    final class Storage {
        private static CConfig messages;
    }

    /**
     * Gets the text in the player's language, English where none is set.
     */
    default String getMessage(Player player) {
        Language language = Language.valueOf(player.getPersistentDataContainer()
                .getOrDefault(languageKey(), PersistentDataType.STRING, Language.ENGLISH.name()));
        return Storage.messages.getOrDefault(path(this, language), language.defaultText.apply(this));
    }

    default void send(Player player) {
        player.sendRichMessage(getMessage(player));
    }

    /**
     * Loads plugins/<plugin name>/messages.yml and writes the default of every message and language
     * that is not in it yet. Needs TBLib.init to have run.
     */
    static void setup(Supplier<MessageHelper[]> provider) {
        Storage.messages = new CConfig("plugins/" + TBLib.getPlugin().getName(), "messages.yml");
        for (MessageHelper message : provider.get()) {
            for (Language language : Language.values()) {
                Storage.messages.getOrSetDefault(path(message, language), language.defaultText.apply(message));
            }
        }
    }

    /**
     * The language is stored on the player, so it lasts.
     */
    static void setPlayerLanguage(Player player, Language language) {
        player.getPersistentDataContainer().set(languageKey(), PersistentDataType.STRING, language.name());
    }

    private static String path(MessageHelper message, Language language) {
        return message.name() + "." + language.name().toLowerCase(Locale.ROOT);
    }

    private static NamespacedKey languageKey() {
        return new NamespacedKey(TBLib.getPlugin(), "language");
    }
}
