package comm.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import doc.Globals;

/**
 * Widget data: both parsers, the border derived from a component, merging.
 */
class MWidgetTest {
    private static final String DATA = "@SWT=50@SFC=#000080@SBC=#FFFFE0@STTT=Your password@SMV=T@SIT=F@SOFF=10,20,0,0@SI=DEM.01.LOGO.0@1.1.1";

    @BeforeAll
    static void preferences() {
        Globals.reset();
    }

    private static MWidget parse(boolean newParser) {
        Globals.setOptionValue("newWidgetParser", newParser);
        MWidget widget = new MWidget();
        widget.setData(DATA);
        return widget;
    }

    @Test
    void bothParsersReadTheSameWidget() {
        for (boolean newParser : new boolean[] { true, false }) {
            MWidget w = parse(newParser);
            assertEquals(Integer.valueOf(50), w.wWidgetType);
            assertEquals("#000080", w.wColorFg);
            assertEquals("#FFFFE0", w.wColorBg);
            assertEquals("Your password", w.wTooltip);
            assertEquals(Boolean.TRUE, w.wMovable);
            assertEquals(Boolean.FALSE, w.wTabable);
            assertEquals(Integer.valueOf(20), w.wOffsetX);
            assertEquals("DEM.01.LOGO.0@1.1.1", w.wIconEnabled);
        }
    }

    @Test
    void aSoftBevelIsDerivedFromTheComponentsBorder() {
        JPanel panel = new JPanel();
        panel.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        MWidget widget = new MWidget();
        widget.getBorder(null, panel);
        assertEquals(Integer.valueOf(80), widget.wBorder);
        panel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        widget = new MWidget();
        widget.getBorder(null, panel);
        assertEquals(Integer.valueOf(50), widget.wBorder);
    }

    @Test
    void mergeTakesTheBorderArcAndTheBoxNumberAndKeepsTheUsageNotSent() {
        MWidget widget = new MWidget();
        widget.setData("@SWU=1");
        MWidget update = new MWidget();
        update.setData("@SBA=3@SBN=7");
        widget.merge(update);
        assertEquals(Integer.valueOf(50), widget.wSetBorderArc);
        assertEquals(Integer.valueOf(7), widget.wBoxNumber);
        assertEquals(Boolean.TRUE, widget.wUsageMenu);
    }
}
