/*
 * Null checks that throw IllegalStateException with this class's own frames removed from the stack
 * trace, so the reported trace begins at the calling code.
 */
package app.util;

import java.util.Arrays;

public class Preconditions {
	/**
	 * The message is the given name followed by " must not be null".
	 */
	public static void checkNotNull(Object reference, String errorMessage) {
		if (reference == null) {
			throw adjustStackTrace(new IllegalStateException(
					errorMessage + " must not be null"));
		}
	}

	// Drops the frames of this class so the trace starts at the caller
	static <T extends Throwable> T adjustStackTrace(T t)
	{
		String thisClassName = Preconditions.class.getName();
		StackTraceElement[] stackTrace = t.getStackTrace();
		int length = stackTrace.length;

		int firstExternalIndex = -1;
		for (int i = 0; i < length; i++)
		{
			// The last matching index is kept. For example, when the exception is created in
			// checkNotNull, index 0 is that frame, so the copy starts at index 1, the caller. If
			// nothing matches, -1 + 1 = 0 keeps the whole trace.
			if (thisClassName.equals(stackTrace[i].getClassName()))
			{
				firstExternalIndex = i;
			}
		}

		t.setStackTrace(Arrays.copyOfRange(stackTrace, firstExternalIndex + 1,
				length));
		return t;
	}
}
