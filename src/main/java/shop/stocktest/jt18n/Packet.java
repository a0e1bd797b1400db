/*
 * Builds and reads a flat tag-delimited string without nesting or escaping. For example, new
 * Packet(9000) gives "<PKT><GBN>9000</GBN></PKT>". add("CMD", 20) inserts "<CMD>20</CMD>" before
 * the last "</PKT>", and getV("CMD") then returns 20.0. A missing key gives "" from get and 0 from
 * getV.
 */
package shop.stocktest.jt18n;

public class Packet {
    private String m_xml = "";

    public Packet(int gbn) {
        m_xml = "<PKT><GBN>" + gbn + "</GBN></PKT>";
    }

    public Packet(String xml) {
        m_xml = xml;
    }

    /**
     * Appends CRLF and a NUL character as a terminator.
     */
    public String toString() { return m_xml + "\r\n\0"; }

    public void add(String key, Object val) {
        String sz = "<" + key + ">" + val.toString() + "</" + key + ">" ;
        int pos = m_xml.lastIndexOf("</PKT>");
        if (pos != -1) {
            m_xml = m_xml.substring(0, pos) + sz + "</PKT>";
        }
    }

    public String get(String key) {
        int spos = m_xml.indexOf("<" + key + ">");
        if (spos != -1) {
            spos = m_xml.indexOf(">", spos + 1);
            int epos = m_xml.indexOf("</" + key + ">", spos + 1);
            if (epos != -1) {
                return m_xml.substring(spos + 1, epos);
            }
        }
        return "";
    }

    public double getV(String key) {
        String val = get(key);
        double res = 0;
        try {
            res = Double.parseDouble(val.trim());
        }
        catch ( NumberFormatException e ) {
        }
        return res;
    }

    public int Gbn() {
        return (int)getV("GBN");
    }

    public String toJS() {
        String msg = m_xml;
        // Backslashes are escaped first, so the backslashes added by the later replacements are
        // not doubled.
        msg = msg.replace("\\", "\\\\");
        msg = msg.replace("\r", "\\r");
        msg = msg.replace("\n", "\\n");
        msg = msg.replace("'", "\\'");
        msg = msg.replace("\"", "\\\"");

        return msg;
    }
}
