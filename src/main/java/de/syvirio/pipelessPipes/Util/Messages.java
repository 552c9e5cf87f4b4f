/*
 * Defines every text the plugin shows to players, each with an English and a German default. The
 * enum implements MessageHelper, whose getMessage(player) and send(player) are what
 * PipeWrenchManager calls, for example for wrench lore and its error notices. The texts use the
 * same angle-bracket tags (colours, gradients, bold) that Player.sendRichMessage accepts.
 * Constants are grouped by use: general notices, GUI titles and lore for defining, converting and
 * removing containers, filter management, wrench lore and misc errors. MessageProvider hands out
 * all constants as an array.
 */
package de.syvirio.pipelessPipes.Util;

import de.syvirio.tBLib.Utils.MessageHelper;

import java.util.function.Supplier;

/**
 * Each constant passes its English text first and its German text second. Both are required by the
 * constructor.
 */
public enum Messages implements MessageHelper {

    /**
     * Confirms that the wrench has been unbound from its network.
     */
    TOOL_UNLINKED("<gradient:dark_green:green>Unlinked Pipewrench!",
        "<gradient:dark_green:green>Pipe-Verlinkung aufgehoben!"),
    /**
     * Asks the player to take the container out of the pipe network before breaking it.
     */
    BREAK_PIPE_CONTAINER("<gradient:red:dark_red>Please remove this container from the pipe network first!",
        "<gradient:red:dark_red>Bitte trenne diesen Container zuerst vom Pipenetzwerk!"),


    /**
     * Shared error texts all start with the same red gradient, so they look alike in chat.
     */
    ERROR_NO_ITEM("<gradient:red:dark_red>Please select a valid item!",
        "<gradient:red:dark_red>Bitte wähle ein gültiges Item aus!"),
    ERROR_NO_CONTAINER("<gradient:red:dark_red>Please look at a container!",
        "<gradient:red:dark_red>Bitte schaue einen Container an!"),
    ERROR_NO_PIPENODE("<gradient:red:dark_red>This container is not a pipe!",
        "<gradient:red:dark_red>Dieser Container ist keine Pipe!"),
    /**
     * Asks for an output pipe specifically; "output" is marked in dark purple, the colour these
     * texts use for outputs throughout.
     */
    ERROR_NO_OUTPUT_PIPE("<gradient:red:dark_red>Please look at an <dark_purple>output</dark_purple> pipe!",
        "<gradient:red:dark_red>Bitte schaue eine <dark_purple>Ausgangs-Pipe</dark_purple> an!"),
    ERROR_ALREADY_IN_FILTER("<gradient:red:dark_red>This item is already in the <yellow>filter</yellow>!",
        "<gradient:red:dark_red>Dieses Item ist bereits im <yellow>Filter</yellow> hinterlegt!"),

    /**
     * The %ITEM% token appears in both languages and is left as it is; nothing in this enum
     * replaces it.
     */
    ADDED_ITEM_TO_FILTER("<gradient:dark_green:green><white>%ITEM%</white> successfully added to the <yellow>filter</yellow>!",
        "<gradient:dark_green:green><white>%ITEM%</white> wurde erfolgreich zum <yellow>Filter</yellow> hinzugefügt!"),
    REMOVED_ITEM_FROM_FILTER("<gradient:dark_green:green><white>%ITEM%</white> successfully <red>removed</red> from the <yellow>filter</yellow>!",
        "<gradient:dark_green:green><white>%ITEM%</white> wurde erfolgreich aus dem <yellow>Filter</yellow> <red>entfernt</red>!"),


    //GUI Messages

    GUI_DEFINE("<b><blue>Define Pipe...",
        "<b><blue>Pipe definieren..."),

    /**
     * Menu headings. Inputs are marked dark aqua, outputs dark purple and filters yellow, and the
     * other entries follow the same colours.
     */
    GUI_INPUT_SETTINGS("<b><dark_aqua>Input</dark_aqua> <blue>Settings",
        "<b><dark_aqua>Eingangs</dark_aqua>-<blue>Einstellungen"),

    GUI_OUTPUT_SETTINGS("<b><dark_purple>Output</dark_purple> <blue>Settings",
        "<b><dark_purple>Ausgangs</dark_purple>-<blue>Einstellungen"),

    GUI_FILTER_SETTINGS("<b><yellow>Filter</yellow> <blue>Settings",
        "<b><yellow>Filter</yellow>-<blue>Einstellungen"),

    //Define container

    GUI_DEFINE_INPUT_TITLE("<white>Define as <dark_aqua>Input</dark_aqua>",
        "<white>Als <dark_aqua>Eingang</dark_aqua> definieren"),
    /**
     * Lore texts like this one have no leading colour tag, unlike the titles.
     */
    GUI_DEFINE_INPUT_LORE("Click here to mark this container as <dark_aqua>Input</dark_aqua>." +
        " All items placed here will be forwarded to <dark_purple>Outputs</dark_purple>.",
        "Klicke hier, um diesen Container als <dark_aqua>Eingang</dark_aqua> zu markieren." +
            " Alle Items, die hier hineingelegt werden, werden an <dark_purple>Ausgänge</dark_purple> weitergeleitet."),

    GUI_DEFINE_OUTPUT_TITLE("<white>Define as <dark_purple>Output</dark_purple>",
        "<white>Als <dark_purple>Ausgang</dark_purple> definieren"),
    GUI_DEFINE_OUTPUT_LORE("Click here to mark this container as <dark_purple>Output</dark_purple>." +
        " All items placed in an <dark_aqua>Input</dark_aqua> will arrive here." +
        " It is possible to create <yellow>filters</yellow> based on this definition.",
        "Klicke hier, um diesen Container als <dark_purple>Ausgang</dark_purple> zu markieren." +
            " Hier kommen alle Items an, die in einen <dark_aqua>Eingang</dark_aqua> gelegt werden." +
            " Es ist möglich, <yellow>Filter</yellow> basierend auf dieser Definition zu erstellen."),

    //Convert container

    GUI_CHANGE_INPUT_TITLE("<white>Change to <dark_purple>Output</dark_purple>",
        "<white>Zu <dark_purple>Ausgang</dark_purple> umwandeln"),
    /**
     * Shown on an input node: the title offers conversion to an output, which is why the INPUT
     * constant's title names Output.
     */
    GUI_CHANGE_INPUT_LORE("Click here to convert this <dark_aqua>Input</dark_aqua> into an <dark_purple>Output</dark_purple>.",
        "Klicke hier, um diesen <dark_aqua>Eingang</dark_aqua> in einen <dark_purple>Ausgang</dark_purple> umzuwandeln."),

    GUI_CHANGE_OUTPUT_TITLE("<white>Change to <dark_aqua>Input</dark_aqua>",
        "<white>Zu <dark_aqua>Eingang</dark_aqua> umwandeln"),
    /**
     * The reverse of the input case: shown on an output node and offering conversion to an input.
     */
    GUI_CHANGE_OUTPUT_LORE("Click here to convert this <dark_purple>Output</dark_purple> into an <dark_aqua>Input</dark_aqua>.",
        "Klicke hier, um diesen <dark_purple>Ausgang</dark_purple> in einen <dark_aqua>Eingang</dark_aqua> umzuwandeln."),

    //Remove for both inputs and outputs
    GUI_REMOVE_NODE_TITLE("<red>Remove from network",
        "<red>Aus dem Netzwerk entfernen"),
    GUI_REMOVE_NODE_LORE("Click here to remove this container from the network.",
        "Klicke hier, um diesen Container aus dem Netzwerk zu entfernen."),

    //Manage filters
    GUI_MANAGE_FILTERS_TITLE("<yellow>Manage filters",
        "<yellow>Filter verwalten"),
    /**
     * Filters are offered only from the output side, because the text names an Output.
     */
    GUI_MANAGE_FILTERS_LORE("Click here to manage the <yellow>filters</yellow> for this <dark_purple>Output</dark_purple>.",
        "Klicke hier, um die <yellow>Filter</yellow> für diesen <dark_purple>Ausgang</dark_purple> zu verwalten."),

    //Edit blackwhitelist mode

    GUI_FILTER_WHITELIST_TITLE("<white>Switch to <b><dark_gray>Blacklist</dark_gray></b>",
        "<white>Auf <b><dark_gray>Blacklist</dark_gray></b> umstellen"),
    GUI_FILTER_WHITELIST_LORE_1("<gray>Current Mode: <white><b>Whitelist",
        "<gray>Aktueller Modus: <white><b>Whitelist"),
    /**
     * Describes the target mode: blacklist lets through everything except the listed items.
     */
    GUI_FILTER_WHITELIST_LORE_2("Click here to switch the <yellow>filter</yellow> to <b><dark_gray>Blacklist</dark_gray></b>." +
        " The <b><dark_gray>Blacklist</dark_gray></b> mode <dark_green>allows</dark_green>" +
        " all items except those listed in the <yellow>filter</yellow>.",
        "Klicke hier, um den <yellow>Filter</yellow> auf <b><dark_gray>Blacklist</dark_gray></b> umzustellen." +
            " Der <b><dark_gray>Blacklist</dark_gray></b>-Modus <dark_green>erlaubt</dark_green>" +
            " alle Items außer denen, die im <yellow>Filter</yellow> hinterlegt sind."),

    /**
     * The mirror of the whitelist title, shown while the current mode is blacklist.
     */
    GUI_FILTER_BLACKLIST_TITLE("<white>Switch to <b><white>Whitelist</white></b>",
        "<white>Auf <b><white>Whitelist</white></b> umstellen"),
    GUI_FILTER_BLACKLIST_LORE_1("<gray>Current Mode: <b><dark_gray>Blacklist",
        "<gray>Aktueller Modus: <b><dark_gray>Blacklist"),
    /**
     * Describes whitelist as forbidding everything except the listed items, which is the opposite
     * of the blacklist text above.
     */
    GUI_FILTER_BLACKLIST_LORE_2("Click here to switch the <yellow>filter</yellow> to <b><white>Whitelist</white></b>." +
        " The <b><white>Whitelist</white></b> mode <red>forbids</red>" +
        " all items except those listed in the <yellow>filter</yellow>.",
        "Klicke hier, um den <yellow>Filter</yellow> auf <b><white>Whitelist</white></b> umzustellen." +
            " Der <b><white>Whitelist</white></b>-Modus <red>verbietet</red>" +
            " alle Items außer denen, die im <yellow>Filter</yellow> hinterlegt sind."),

    //Add to filter

    GUI_NO_ITEM_IN_OFFHAND("<red>You don't have an item in your offhand!",
        "<red>Du hast kein Item in der Offhand!"),

    GUI_FILTER_OFFHAND_ADD_TITLE("<white>Add item from offhand to <yellow>filter</yellow>",
        "<white>Item aus Offhand zum <yellow>Filter</yellow> hinzufügen"),
    /**
     * Ends with an open white tag and no item text, so anything added after it shows in white.
     */
    GUI_FILTER_OFFHAND_ADD_LORE_1("<gray>Current Item: <white>",
        "<gray>Aktuelles Item: <white>"),
    GUI_FILTER_OFFHAND_ADD_LORE_2("Click here to add the item you're holding in your offhand" +
        " to the <yellow>filter</yellow>.",
        "Klicke hier, um das Item, das du in deiner Offhand hältst," +
            " zum <yellow>Filter</yellow> hinzuzufügen."),
    /**
     * A warning line for the offhand button when the held item is already in the filter.
     */
    GUI_FILTER_OFFHAND_ADD_WARNING("Warning: The item is already listed in the <yellow>filter</yellow>!",
        "Warnung: Das Item ist bereits im <yellow>Filter</yellow> hinterlegt!"),

    GUI_FILTER_CONTAINER_ADD_TITLE("<white>Add container contents to the <yellow>filter</yellow>",
        "<white>Containerinhalt zum <yellow>Filter</yellow> hinzufügen"),
    GUI_FILTER_CONTAINER_ADD_LORE_1("Click here to add all items in this container to the <yellow>filter</yellow>.",
        "Klicke hier, um alle Items in diesem Container zum <yellow>Filter</yellow> hinzuzufügen."),
    /**
     * Ends with a space after the colon, so any count or list added after it stays apart from the
     * label.
     */
    GUI_FILTER_CONTAINER_ADD_LORE_2("<gray>Found Items: ",
        "<gray>Gefundene Items: "),

    GUI_FILTER_CHAT_ADD_TITLE("<white>Add item via command",
        "<white>Item per Command hinzufügen"),
    /**
     * The two languages format the command differently: English bolds each word of the command on
     * its own, while German bolds the whole command at once.
     */
    GUI_FILTER_CHAT_ADD_LORE("To add an item to the <yellow>filter</yellow>," +
        " you can use the command <white><b>/pipe</b></white> <white><b>addFilterItem</b></white> <white><b>[item]</b></white>," +
        " replacing <white>[item]</white> with the item name." +
        " You must be looking at the container.",
        "Um ein Item zum <yellow>Filter</yellow> hinzuzufügen," +
            " kannst du den Befehl <white><b>/pipe addFilterItem [item]</b></white> verwenden," +
            " wobei du <white>[item]</white> durch den Itemnamen ersetzt." +
            " Dabei musst du den Container anschauen."),

    GUI_FILTER_SHOW_TITLE("<white>Show <yellow>filter",
        "<yellow>Filter <white>anzeigen"),
    /**
     * Says that clicking a listed item in the filter view removes it.
     */
    GUI_FILTER_SHOW_LORE("Click here to view the <yellow>filter</yellow>. You can click on an item to <red>remove</red>" +
        " it from the <yellow>filter</yellow>.",
        "Klicke hier, um den <yellow>Filter</yellow> anzuschauen. Du kannst auf ein Item klicken," +
            " um es aus dem <yellow>Filter</yellow> zu <red>entfernen</red>."),

    GUI_FILTER_RESET_TITLE("<red>Reset <yellow>filter",
        "<yellow>Filter <red>zurücksetzen"),
    /**
     * Offers to clear the whole filter; PIPE_FILTER_RESET_SUCCESS is the matching confirmation.
     */
    GUI_FILTER_RESET_LORE("Click here to <b>remove all</b> items from the <yellow>filter</yellow>.",
        "Klicke hier, um <b>alle</b> Items aus dem <yellow>Filter</yellow> zu <red>entfernen</red>."),
    PIPE_FILTER_RESET_SUCCESS("<gradient:dark_green:green>The <yellow>filter</yellow> has been successfully reset!",
        "<gradient:dark_green:green>Der <yellow>Filter</yellow> wurde erfolgreich zurückgesetzt!"),

    //Successfully converted pipe

    CONVERT_INPUT_SUCCESS("<gradient:dark_green:green>The container has been converted to a <dark_purple>Output</dark_purple>!",
        "<gradient:dark_green:green>Der Container wurde zu einem <dark_purple>Ausgang</dark_purple> umgewandelt!"),
    CONVERT_OUTPUT_SUCCESS("<gradient:dark_green:green>The container has been converted to an <dark_aqua>Input</dark_aqua>!",
        "<gradient:dark_green:green>Der Container wurde zu einem <dark_aqua>Eingang</dark_aqua> umgewandelt!"),

    //Successfully removed pipe from network
    REMOVED_PIPE("<gradient:dark_green:green>The container has been <red>removed</red> from the network!",
        "<gradient:dark_green:green>Der Container wurde aus dem Netzwerk <red>entfernt</red>!"),

    //Pipe wrench

    WRENCH_DEFAULT_LORE("<yellow>Click any container with this!",
        "<yellow>Klicke damit auf einen Container!"),

    /**
     * Lore for a bound wrench. Like the GUI lore it has no leading tag; getPipeWrenchWithID splits
     * it and passes "<yellow>" to splitIntoSegments.
     */
    WRENCH_SELECTED_LORE("You have selected a network! Click on a box to define or edit it. Sneak + left-click to exit the selection.",
        "Du hast ein Netzwerk ausgewählt! Klicke auf eine Kiste, um sie zu definieren oder zu bearbeiten." +
            " Sneaken + Linksklick, um die Auswahl zu verlassen."),

    /**
     * Sent by clickContainer when the bound network and the clicked node's network do not match.
     */
    WRENCH_CONNECTED_TO_ANOTHER_NETWORK("<red>Your pipewrench is connected to another network! Please reset your wrench first.",
        "<red>Deine Pipewrench ist mit einem anderen Netzwerk verbunden! Bitte setze ihn zuerst zurück."),

    //Misc messages

    WAIT("<red>Please try again in a moment!",
        "<red>Bitte versuche es gleich noch einmal."),

    /**
     * The last constant; its semicolon ends the list of constants before the fields.
     */
    FALSE_LANGUAGE("<gradient:red:dark_red>This language is not registered!",
        "<gradient:red:dark_red>Diese Sprache ist nicht registriert!");

    private final String defaultEnglish;
    private final String defaultGerman;

    /**
     * Stores the two default texts exactly as given.
     */
    Messages(String defaultEnglish, String defaultGerman) {
        this.defaultEnglish = defaultEnglish;
        this.defaultGerman = defaultGerman;
    }

    /**
     * Returns the English default that this constant was created with.
     */
    @Override
    public String getDefaultEnglish() {
        return defaultEnglish;
    }

    /**
     * Returns the German default that this constant was created with.
     */
    @Override
    public String getDefaultGerman() {
        return defaultGerman;
    }

    /**
     * Supplies every Messages constant as a MessageHelper array. In Java, each values() call
     * returns a new array, so changing one result does not affect another.
     */
    public static class MessageProvider implements Supplier<MessageHelper[]> {
        @Override
        public MessageHelper[] get() {
            return values();
        }
    }

}
