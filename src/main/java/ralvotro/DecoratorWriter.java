package ralvotro;

import java.io.PrintWriter;

/**
 * Writes text through a PrintWriter, indenting each new line by the level times step fill
 * characters.
 */
public class DecoratorWriter {

	private PrintWriter	writer;
	private int			step;
	private char		fill;
	private int			level		= 0;
	private boolean		lineStart	= true;

	public DecoratorWriter(PrintWriter writer, int step, char fill) {
		this.writer = writer;
		this.step = step;
		this.fill = fill;
	}

	public void print(String text) {
		// The indent goes out at a line's first print, so a level change made after println still
		// applies. Level 2 at step 4 writes 8 fill characters.
		if (lineStart) {
			for (int i = 0; i < level * step; i++) {
				writer.print(fill);
			}
			lineStart = false;
		}
		writer.print(text);
	}

	public void println() {
		// An empty line gets no indent, since only print writes it.
		writer.println();
		lineStart = true;
	}

	public void increaseLevel() {
		level++;
	}

	public void decreaseLevel() {
		level--;
	}

	/**
	 * Flushes what was written; the PrintWriter itself is closed by its owner.
	 */
	public void close() {
		writer.flush();
	}
}
