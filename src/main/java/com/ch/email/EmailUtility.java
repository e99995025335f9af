/*
 * Builds and sends one SMTP mail with an HTML body and a file attachment. The server and addresses
 * come from config.properties through ConfigProperties, so a missing setting throws
 * PropertyNotFoundException before anything is sent. Mail and file errors are rethrown as
 * FrameworkException.
 */
package com.ch.email;

import com.ch.config.ConfigProperties;
import com.ch.exception.PropertyNotFoundException;
import com.ch.reports.FrameworkException;
import com.ch.utils.PropertyUtil;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class EmailUtility {

	/**
	 * Mails the file as an attachment, with an HTML body, over the SMTP server of the settings
	 * EMAIL_SMTP_HOST and EMAIL_SMTP_PORT, from EMAIL_FROM to the comma-separated EMAIL_TO.
	 */
	public static void sendFile(String subject, String body, File file) throws PropertyNotFoundException, FrameworkException {
		ConfigProperties config = new ConfigProperties(PropertyUtil.getAllProperties());
		Properties smtp = new Properties();
		smtp.put("mail.smtp.host", config.getProperty("EMAIL_SMTP_HOST"));
		smtp.put("mail.smtp.port", config.getProperty("EMAIL_SMTP_PORT"));
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(smtp));
			message.setFrom(new InternetAddress(config.getProperty("EMAIL_FROM")));
			// InternetAddress.parse splits the comma-separated setting, so a list of two addresses
			// gives two recipients.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(config.getProperty("EMAIL_TO")));
			message.setSubject(subject);
			MimeBodyPart text = new MimeBodyPart();
			text.setContent(body, "text/html; charset=UTF-8");
			MimeBodyPart attachment = new MimeBodyPart();
			// The attachment takes the file's own name as its file name.
			attachment.attachFile(file);
			// The text part goes first and the file second, so readers find the attachment at body
			// part 1.
			message.setContent(new MimeMultipart(text, attachment));
			Transport.send(message);
		} catch (MessagingException | IOException e) {
			throw new FrameworkException(e);
		}
	}

}
