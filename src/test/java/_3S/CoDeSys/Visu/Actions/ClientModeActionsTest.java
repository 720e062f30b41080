package _3S.CoDeSys.Visu.Actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.StandInController;
import _3S.CoDeSys.Session.VisuRequest;
import _3S.CoDeSys.Session.Online.VisualizationBase;
import _3S.CoDeSys.WebVisu.util.ClientIdentity;

import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The input actions as a click in Client mode runs them: the stand-in project (stubs/www: PLC_VISU,
 * its visualization ACTIONS, the dialogs DLG_SETPOINT and Numpad) on the generated-code stand-in
 * (stubs/_3s), against the stand-in controller, whose variables ACTIONS shows.
 */
class ClientModeActionsTest
{
    /** Where the buttons of ACTIONS are clicked. */
    private static final int[] SETPOINT = { 480, 95 }, QUANTITY = { 480, 155 }, MODE = { 480, 215 },
            GERMAN = { 450, 275 }, ENGLISH = { 570, 275 }, PAGE_A = { 480, 340 }, PAGE_B = { 480, 400 }, BACK = { 100, 540 };
    /** The buttons of DLG_SETPOINT, shown at 250, 200 (centred). */
    private static final int[] PLUS_10 = { 310, 325 }, OK = { 330, 370 }, CANCEL = { 470, 370 };
    /** The numpad, shown at 300, 162: its digits in rows of three from 7, 8, 9, then 0, backspace and 00 (Z), and its OK. */
    private static final String DIGITS = "7894561230<Z";
    private static final int[] NUMPAD_OK = { 352, 412 };

    private static VisualizationBase client;

    @BeforeAll
    static void launch() throws Exception
    {
        client = StandInController.launchClient();
        // PLC_VISU shows the controller's counter once the variables are monitored
        await(t -> t.stream().anyMatch(s -> s.matches("Message: Counter: \\d+")));
    }

    /**
     * ACTIONS, shown by the button of PLC_VISU (a ChangeVisuInputAction), with the controller's values.
     */
    @BeforeEach
    void showActions()
    {
        if (!paint().contains("Back"))
            click(520, 40);
        await(t -> t.stream().anyMatch(s -> s.matches("Mode: \\d+")));
    }

    @Test
    void changeVisuGoesBackToTheVisualizationShownBeforeAndAgain()
    {
        click(BACK);
        await(t -> t.contains("Input actions...") && !t.contains("Back"));
        click(520, 40);
        await(t -> t.contains("Input actions") && t.contains("Back"));
    }

    @Test
    void openDialogShowsTheControllersValuesInTheDialog()
    {
        int setpoint = value("Setpoint: ");
        List<String> dialog = dialog(click(SETPOINT));
        assertEquals(List.of("Setpoint: " + setpoint, "Limit: 150", "Margin: " + (150 - setpoint), "+10", "OK", "Cancel"), dialog);
        click(CANCEL);
    }

    /**
     * The dialog edits its in-out parameter pSetpoint (+10): Cancel writes nothing, so the dialog opens
     * with the controller's value again, and OK writes it back.
     */
    @Test
    void closeDialogWritesTheInOutParameterBackForOkOnly()
    {
        int setpoint = value("Setpoint: ");
        click(SETPOINT);
        click(PLUS_10);
        await(t -> dialog(t).contains("Setpoint: " + (setpoint + 10)));
        click(CANCEL);
        assertTrue(dialog(click(SETPOINT)).contains("Setpoint: " + setpoint));
        click(PLUS_10);
        click(OK);
        await(t -> t.contains("Setpoint: " + (setpoint + 10)));
        assertEquals(setpoint + 10, value("Setpoint: "));
    }

    @Test
    void stSnippetAssignsTheControllersVariable()
    {
        assertEquals(0, value("Mode: "));
        click(MODE);
        await(t -> t.contains("Mode: 3"));
    }

    @Test
    void changeLanguageSwitchesTheTextListsTexts()
    {
        // the controller's startup language
        await(t -> t.contains("Welcome to the input actions"));
        click(GERMAN);
        await(t -> t.contains("Willkommen bei den Eingabeaktionen"));
        click(ENGLISH);
        await(t -> t.contains("Welcome to the input actions"));
    }

    /**
     * Page B is selected in the frame element itself, page A by the frame manager, by the frame's path.
     */
    @Test
    void frameSelectionSwitchesTheFramesVisualization()
    {
        await(t -> t.contains("Page A in the frame"));
        click(PAGE_B);
        await(t -> t.contains("Page B in the frame"));
        click(PAGE_A);
        await(t -> t.contains("Page A in the frame"));
    }

    @Test
    void inputBoxOpensTheNumpadAndWritesTheEnteredValue()
    {
        int quantity = value("Quantity: ");
        assertEquals(String.valueOf(quantity), dialog(click(QUANTITY)).get(0));
        digit('4');
        assertEquals("42", dialog(digit('2')).get(0));
        // 00 appends twice in one snippet
        assertEquals("4200", dialog(digit('Z')).get(0));
        click(NUMPAD_OK);
        await(t -> t.contains("Quantity: 4200"));
    }

    private static List<String> digit(char digit)
    {
        int i = DIGITS.indexOf(digit);
        return click(300 + 37 + 60 * (i % 3), 162 + 70 + 45 * (i / 3));
    }

    /** The texts of a dialog: those painted after the last one of ACTIONS. */
    private static List<String> dialog(List<String> texts)
    {
        return texts.subList(texts.indexOf("Page B") + 1, texts.size());
    }

    /** The value a text of ACTIONS shows after its label, once it shows one. */
    private static int value(String label)
    {
        for (String text : await(t -> t.stream().anyMatch(s -> s.matches(label + "\\d+"))))
            if (text.matches(label + "\\d+"))
                return Integer.parseInt(text.substring(label.length()));
        return -1;
    }

    /** Paints until the texts fulfil the condition (at most 100 times); they do. */
    private static List<String> await(Predicate<List<String>> condition)
    {
        return StandInController.paintUntil(client, 100, condition);
    }

    private static List<String> click(int[] at)
    {
        return click(at[0], at[1]);
    }

    /** A mouse button pressed and released there, then the texts of the next paint. */
    private static List<String> click(int x, int y)
    {
        for (int tag : new int[] { 2, 4 })
        {
            VisuRequest request = new VisuRequest();
            request.tag = new ClientIdentity(tag);
            request.param1 = new ClientIdentity((x << 16) | y);
            StandInController.send(client, request);
        }
        return paint();
    }

    /** The texts the paint commands of the next paint draw. */
    private static List<String> paint()
    {
        return StandInController.texts(StandInController.send(client, new VisuRequest()));
    }
}
