package com.ez.report.application.ui.displayview;

import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.export.JRHyperlinkProducer;
import net.sf.jasperreports.engine.export.JRHyperlinkProducerFactory;

/**
 * Turns the report's custom hyperlinks ("path,type[,line]" source links) into links of the exported documents:
 * a link to the source file.
 */
public class EZHyperlinkProducerFactory extends JRHyperlinkProducerFactory {

	@Override
	public JRHyperlinkProducer getHandler(String linkType) {
		return new JRHyperlinkProducer() {
			public String getHyperlink(JRPrintHyperlink hyperlink) {
				String reference = hyperlink.getHyperlinkReference();
				if (reference == null) {
					return null;
				}
				String path = reference.split(",")[0].trim();
				return path.startsWith("./") ? path : new java.io.File(path).toURI().toString();
			}
		};
	}
}
