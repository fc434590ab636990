package com.nordalix.QueOpinas.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain-text mail over SMTP in the background. execute(fromEmail, fromPassword,
 * List of recipients, subject, body). The server is the system property "panel.mailHost"
 * (host:port) when set, else the mail provider's SMTP server; STARTTLS is used wherever the server
 * offers it.
 */
public class SendMailTask extends AsyncTask<Object, Object, Object> {

    public static final String MAIL_HOST_PROPERTY = "panel.mailHost";
    private static final String DEFAULT_MAIL_HOST = "smtp.gmail.com:587";

    private final Activity sendMailActivity;

    public SendMailTask(Activity activity) {
        sendMailActivity = activity;
    }

    @Override
    protected Object doInBackground(Object... args) {
        try {
            final String fromEmail = (String) args[0];
            final String fromPassword = (String) args[1];
            @SuppressWarnings("unchecked")
            List<String> toEmailList = (List<String>) args[2];
            String subject = (String) args[3];
            String body = (String) args[4];

            String setting = System.getProperty(MAIL_HOST_PROPERTY);
            boolean custom = setting != null && !setting.trim().isEmpty();
            String hostPort = custom ? setting.trim() : DEFAULT_MAIL_HOST;
            Properties props = new Properties();
            props.put("mail.smtp.host", hostPort.substring(0, hostPort.lastIndexOf(':')));
            props.put("mail.smtp.port", hostPort.substring(hostPort.lastIndexOf(':') + 1));
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.starttls.enable", "true");

            Session session = Session.getInstance(props, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(fromEmail, fromPassword);
                }
            });
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(fromEmail));
            for (String to : toEmailList) {
                message.addRecipient(Message.RecipientType.TO, new InternetAddress(to.trim()));
            }
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message);
            Log.i("SendMailTask", "Mail sent to " + toEmailList);
        } catch (Exception e) {
            Log.e("SendMailTask", "" + e.getMessage(), e);
            Util.saveError("SendMailTask", "doInBackground", "Message :" + e.getMessage(), sendMailActivity);
        }
        return null;
    }
}
