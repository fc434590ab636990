// Stand-in for the mail provider's SMTP server, which can't be had here (QueOpinas' SendMailTask
// sends the bug reports through it): a small SMTP server on a free loopback port that takes any
// login and keeps every mail it receives. Point the app at it with the system property
// "panel.mailHost" (host:port).
package stubs.server

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import java.util.Collections
import javax.mail.Session
import javax.mail.internet.MimeMessage
import kotlin.concurrent.thread

class MailStubServer {

    /** One mail as received: who logged in, the envelope and the message. */
    class Mail(val login: String, val from: String, val recipients: List<String>, val subject: String, val body: String)

    val mails: MutableList<Mail> = Collections.synchronizedList(mutableListOf())
    private var socket: ServerSocket? = null

    /** Starts on a free loopback port and returns "host:port". */
    fun start(): String {
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        socket = server
        thread(isDaemon = true, name = "mail-stub") {
            while (!server.isClosed) {
                val client = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { client.use { session(it) } }
            }
        }
        return "127.0.0.1:${server.localPort}"
    }

    fun stop() {
        socket?.close()
        socket = null
    }

    private fun session(client: Socket) {
        val input = BufferedReader(InputStreamReader(client.getInputStream(), Charsets.UTF_8))
        val out = PrintWriter(client.getOutputStream(), true)
        fun reply(line: String) { out.print("$line\r\n"); out.flush() }
        var login = ""
        var from = ""
        val recipients = mutableListOf<String>()
        reply("220 mail-stub ESMTP")
        while (true) {
            val line = input.readLine() ?: return
            val command = line.substringBefore(' ').uppercase()
            when {
                command == "EHLO" -> { reply("250-mail-stub"); reply("250-AUTH PLAIN LOGIN"); reply("250 8BITMIME") }
                command == "HELO" -> reply("250 mail-stub")
                line.uppercase().startsWith("AUTH PLAIN") -> {
                    val encoded = line.split(' ').getOrNull(2) ?: run { reply("334 "); input.readLine() }
                    login = String(Base64.getDecoder().decode(encoded)).split('\u0000').getOrElse(1) { "" }
                    reply("235 2.7.0 Authentication successful")
                }
                line.uppercase().startsWith("AUTH LOGIN") -> {
                    reply("334 VXNlcm5hbWU6")
                    login = String(Base64.getDecoder().decode(input.readLine()))
                    reply("334 UGFzc3dvcmQ6")
                    input.readLine()
                    reply("235 2.7.0 Authentication successful")
                }
                command == "MAIL" -> { from = address(line); recipients.clear(); reply("250 OK") }
                command == "RCPT" -> { recipients.add(address(line)); reply("250 OK") }
                command == "DATA" -> {
                    reply("354 End data with <CR><LF>.<CR><LF>")
                    val data = StringBuilder()
                    while (true) {
                        val l = input.readLine() ?: return
                        if (l == ".") break
                        data.append(if (l.startsWith("..")) l.substring(1) else l).append("\r\n")
                    }
                    val message = MimeMessage(Session.getInstance(java.util.Properties()), data.toString().byteInputStream())
                    mails.add(Mail(login, from, recipients.toList(), message.subject.orEmpty(), message.content.toString().trimEnd()))
                    reply("250 OK queued")
                }
                command == "RSET" -> { from = ""; recipients.clear(); reply("250 OK") }
                command == "NOOP" -> reply("250 OK")
                command == "QUIT" -> { reply("221 Bye"); return }
                else -> reply("502 Command not implemented")
            }
        }
    }

    private fun address(line: String) = line.substringAfter('<').substringBefore('>')
}
