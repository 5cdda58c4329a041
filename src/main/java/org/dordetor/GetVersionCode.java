package org.dordetor;

public class GetVersionCode {
	/**
	 * Prints the build's version name to standard output and ignores args.
	 */
	public static void main(String[] args) {
		System.out.println(BuildConfig.VERSION_NAME);
	}

}
