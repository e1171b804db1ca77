package valnebex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Character stream for the token manager: one byte is one character. Every character read is
 * kept with its line and column, so backup() can hand characters out again.
 */
public class ASCII_CharStream
{
	InputStream input;
	char[] buffer = new char[4096];
	int[] lines = new int[4096];
	int[] columns = new int[4096];
	int count = 0;			// characters read from the input so far
	int pos = -1;			// index of the last character handed out
	int tokenBegin = 0;		// index of the first character of the current token
	int line, column;		// position of the next character of the input

	public ASCII_CharStream(InputStream stream, int startline, int startcolumn) {
		input = stream;
		line = startline;
		column = startcolumn;
	}

	/** Reads the first character of a new token; throws IOException at the end of the input. */
	public char BeginToken() throws IOException {
		// The token starts after the last character handed out, which after backup() is a stored
		// one.
		tokenBegin = pos + 1;
		return readChar();
	}

	public char readChar() throws IOException {
		// Input is read only once every stored character has been handed out; after backup() the
		// stored characters are handed out again with their positions.
		if (pos + 1 == count) {
			int c = input.read();
			if (c < 0) throw new IOException("end of input");
			// The three arrays are doubled together, 4096 to 8192, so index i keeps a character,
			// its line and its column in step.
			if (count == buffer.length) {
				buffer = Arrays.copyOf(buffer, 2 * count);
				lines = Arrays.copyOf(lines, 2 * count);
				columns = Arrays.copyOf(columns, 2 * count);
			}
			buffer[count] = (char) c;
			lines[count] = line;
			columns[count] = column;
			count++;
			// a newline starts the next line
			if (c == '\n') {
				line++;
				column = 1;
			} else {
				column++;
			}
		}
		return buffer[++pos];
	}

	/** The next amount calls of readChar give the last amount characters again. */
	public void backup(int amount) {
		// Amount must not exceed the characters handed out since the token began, or GetImage gets
		// a bad range.
		pos -= amount;
	}

	public String GetImage() {
		// With tokenBegin 3 and pos 5 the image holds 3 characters.
		return new String(buffer, tokenBegin, pos - tokenBegin + 1);
	}

	// At the end of the input the token begins where the next character would stand.
	public int getBeginLine() {
		return tokenBegin < count ? lines[tokenBegin] : line;
	}

	public int getBeginColumn() {
		return tokenBegin < count ? columns[tokenBegin] : column;
	}

	public int getEndLine() {
		return lines[pos];
	}

	public int getEndColumn() {
		return columns[pos];
	}
}
