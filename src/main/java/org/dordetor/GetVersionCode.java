package org.dordetor;

public class GetVersionCode {
	/**
	 * Prints the fixed version string to standard output and ignores args.
	 */
	public static void main(String[] args) {
		System.out.println("2.19.1");
	}

}
