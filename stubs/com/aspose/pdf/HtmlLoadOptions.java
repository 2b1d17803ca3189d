// Stand-in for Aspose in this build.
package com.aspose.pdf;

public class HtmlLoadOptions {

}
