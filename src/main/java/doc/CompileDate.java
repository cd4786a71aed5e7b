/*
 * Holds a fixed timestamp string and returns it unchanged through a static getter.
 */
package doc;

public class CompileDate {
	static final String compileDate = "Tue Apr 12 15:01:48 EDT 2011";

	public static final String getCompileDate() {
		return(compileDate);
	}
}
