import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The help text: read once from a resource, wrapped to the screen by character and scrolled a
 * line at a time. The game reaches the one instance through the static methods.
 */
class HelpScreen {

    static HelpScreen current;

    private final Font font;
    private final int width;
    private final int height;
    private final int margin;
    private final int visibleLines;
    private final Vector lines = new Vector();
    int firstLine;

    /**
     * margin is the space left free around the text on every side.
     */
    HelpScreen(String resource, Font font, int width, int height, int margin) throws IOException {
        this.font = font;
        this.width = width;
        this.height = height;
        this.margin = margin;
        visibleLines = (height - 2 * margin) / font.getHeight();
        InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream(resource), "UTF-8");
        StringBuffer line = new StringBuffer();
        int lineWidth = 0;
        int c;
        while ((c = reader.read()) != -1) {
            if (c == '\r') {
                continue;
            }
            int charWidth = font.charWidth((char) c);
            if (c == '\n' || lineWidth + charWidth > width - 2 * margin) {
                lines.addElement(line.toString());
                line.setLength(0);
                lineWidth = 0;
            }
            if (c != '\n') {
                line.append((char) c);
                lineWidth += charWidth;
            }
        }
        reader.close();
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        current = this;
    }

    /**
     * Returns 1 when the text scrolled, 2 for the right soft key (leave), 0 otherwise.
     */
    static int handleKey(int action) {
        switch (action) {
            case 3:
            case 16:
                if (current.firstLine > 0) {
                    current.firstLine--;
                    return 1;
                }
                break;
            case 9:
            case 17:
                if (current.firstLine + current.visibleLines < current.lines.size()) {
                    current.firstLine++;
                    return 1;
                }
                break;
            case 19:
                return 2;
        }
        return 0;
    }

    /**
     * Scrolls back to the top, so the next visit starts there.
     */
    static void close() {
        current.firstLine = 0;
    }

    static void draw(Graphics g) {
        HelpScreen help = current;
        g.setColor(0);
        g.fillRect(0, 0, help.width, help.height);
        g.setColor(0xffffff);
        g.setFont(help.font);
        for (int i = 0; i < help.visibleLines && help.firstLine + i < help.lines.size(); i++) {
            g.drawString((String) help.lines.elementAt(help.firstLine + i), help.margin, help.margin + i * help.font.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
    }
}
