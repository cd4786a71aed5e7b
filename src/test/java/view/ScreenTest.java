package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import comm.IOHandler;
import comm.StandIn;
import doc.Document;
import doc.Globals;

/**
 * A screen through the session against the stand-in, and the rules its controls rest on.
 */
class ScreenTest {
    private static CharView view;

    @BeforeAll
    static void client() throws Exception {
        StandIn.preferences("screen");
        SwingUtilities.invokeAndWait(() -> view = new CharView());
    }

    private static KeyEvent enter(java.awt.Component c, int modifiers) {
        return new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, KeyEvent.VK_ENTER, '\n');
    }

    @Test
    void screenShowsItsFieldsAndSendsTheEventWithTheirTexts() throws Exception {
        try (StandIn server = new StandIn(false,
                "field 20 3 6 1 N @SWT=50@SFC=#000080@SBC=#FFFFE0@STTT=Your password@SF=Monospaced,Bold,12|abc",
                "field 20 5 4 1 Y @SWT=50@SMV=T|",
                "field 20 8 10 2 N @SWT=59@STTT=Notes|note",
                "screen", "event")) {
            server.login(view, "disabled").startSession();
            for (int i = 0; i < 100 && (CharView.topBox.getComponentCount() < 3 || Document.isLocked()); i++) {
                Thread.sleep(50);
            }
            SwingUtilities.invokeAndWait(() -> {
                CharView.topBox.doLayout();
                AppxPassword first = (AppxPassword) CharView.topBox.getComponent(0);
                AppxPassword second = (AppxPassword) CharView.topBox.getComponent(1);
                AppxTextArea notes = (AppxTextArea) CharView.topBox.getComponent(2);
                assertEquals(new Rectangle(20, 3, 6, 1), first.getCellBounds());
                assertEquals(new Point(20 * CharView.charWidth, 3 * CharView.charHeight), first.getBounds().getLocation());
                assertEquals(new Color(0x000080), first.getForeground());
                assertEquals(new Color(0xFFFFE0), first.getBackground());
                assertEquals("Your password", first.getToolTipText());
                assertEquals(Font.BOLD, first.getFont().getStyle());
                assertTrue(second.isMovable());
                assertEquals("Notes", notes.getTextWidget().getToolTipText());
                first.focusGained(new FocusEvent(first, FocusEvent.FOCUS_GAINED));
                first.setCaretPosition(3);
                first.replaceSelection("defgh");
                second.replaceSelection("xy");
                notes.getTextWidget().setCaretPosition(4);
                notes.getTextWidget().replaceSelection(" more text than fits");
                first.keyPressed(enter(first, 0));
            });
            server.waitFor("event 304 touched=true cursor=20,3 fields=[abcdef] [XY] [note more text than ]");
        }
    }

    @Test
    void keysAreDroppedWhileTheScreenWaitsForTheServer() {
        KeyEvent typed = new KeyEvent(CharView.topBox, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a');
        Document.setLocked(true);
        assertFalse(AppxControlUtils.keyTyped(typed, CharView.topBox));
        assertTrue(typed.isConsumed());
        Document.setLocked(false);
        typed = new KeyEvent(CharView.topBox, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a');
        assertTrue(AppxControlUtils.keyTyped(typed, CharView.topBox));
        assertFalse(typed.isConsumed());
    }

    @Test
    void enterClicksTheDefaultButtonOrBreaksTheLineByTextReverseEnterKey() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AtomicInteger clicks = new AtomicInteger();
            CharView.topBox.defaultButton = new JButton();
            CharView.topBox.defaultButton.addActionListener(e -> clicks.incrementAndGet());
            AppxTextArea text = new AppxTextArea(CharView.topBox, 0, 0, 10, 2, false);

            KeyEvent plain = enter(text, 0);
            text.keyPressed(plain);
            KeyEvent control = enter(text, InputEvent.CTRL_DOWN_MASK);
            text.keyPressed(control);
            assertTrue(plain.isConsumed());
            assertFalse(control.isConsumed() || control.isControlDown());
            assertEquals(1, clicks.get());

            Globals.setOptionValue("textReverseEnterKey", true);
            plain = enter(text, 0);
            text.keyPressed(plain);
            KeyEvent shift = enter(text, InputEvent.SHIFT_DOWN_MASK);
            text.keyPressed(shift);
            assertFalse(plain.isConsumed());
            assertTrue(shift.isConsumed());
            assertEquals(2, clicks.get());
            Globals.setOptionValue("textReverseEnterKey", false);

            AppxPassword password = new AppxPassword();
            password.initControl(CharView.topBox, 0, 3, 4, 1, false);
            password.keyPressed(enter(password, 0));
            assertEquals(3, clicks.get());
            CharView.topBox.defaultButton = null;
        });
    }

    @Test
    void lineBreaksTravelAsPilcrowsUnlessTheServerHasTheFeature() throws Exception {
        IOHandler.currentHandler = null;
        AppxTextArea text = new AppxTextArea(CharView.topBox, 0, 0, 10, 2, false);
        text.setAppxText("one\u00b6two");
        assertEquals("one\ntwo", text.getTextWidget().getText());
        assertEquals("one\u00b6two", text.getAppxText());
        try (StandIn server = new StandIn(false, "features 2097152")) {
            server.login(view, "disabled").startSession();
            server.waitFor("session: closed");
            text.getTextWidget().setText("one\ntwo");
            assertEquals("one\ntwo", text.getAppxText());
        }
    }

    @Test
    void aPasswordGivenBackAsAComboBoxEditorsItemStaysThePassword() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AppxPassword password = new AppxPassword();
            password.initControl(CharView.topBox, 0, 3, 8, 1, false);
            password.setText("secret");
            password.setItem(password.getItem());
            assertEquals("secret", password.getAppxText());
        });
    }

    @Test
    void onlyAMovableFieldIsDraggedByTheMouse() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AppxPassword field = new AppxPassword();
            field.initControl(CharView.topBox, 2, 2, 4, 1, false);
            CharView.topBox.add(field);
            Point start = field.getLocation();
            drag(field);
            assertEquals(start, field.getLocation());
            field.setMovable(true);
            drag(field);
            assertEquals(new Point(start.x + 30, start.y + 40), field.getBounds().getLocation());
            CharView.topBox.remove(field);
        });
    }

    private static void drag(AppxPassword field) {
        view.mousePressed(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 100, 100, 1, false, MouseEvent.BUTTON1));
        view.mouseDragged(new MouseEvent(field, MouseEvent.MOUSE_DRAGGED, 0, 0, 31, 41, 130, 140, 0, false, MouseEvent.BUTTON1));
    }
}
