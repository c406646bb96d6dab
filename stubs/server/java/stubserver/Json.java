/*
 * Stand-in test server, part of stubs/server (not the shop's code): a tiny JSON reader and writer
 * for the stub server's data files and answers. Objects are LinkedHashMaps (key order kept),
 * arrays are Lists, numbers are Long or Double.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private final String _s;
    private int _i;

    private Json(String s) {
        _s = s;
    }

    static Object parse(String text) {
        Json p = new Json(text);
        Object value = p.value();
        p.skip();
        if (p._i != text.length()) {
            throw p.error("trailing text");
        }
        return value;
    }

    /** An object from key/value pairs: obj("Id", 1, "Name", "x"). */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String write(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String) {
            quote(sb, (String) v);
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                quote(sb, e.getKey());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<Object>) v) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, item);
            }
            sb.append(']');
        } else {
            quote(sb, v.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }

    private Object value() {
        skip();
        if (_i >= _s.length()) {
            throw error("unexpected end");
        }
        char c = _s.charAt(_i);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            _i++;
            skip();
            if (peek('}')) {
                return map;
            }
            do {
                skip();
                String key = string();
                skip();
                expect(':');
                map.put(key, value());
                skip();
            } while (peek(','));
            expect('}');
            return map;
        }
        if (c == '[') {
            List<Object> list = new ArrayList<Object>();
            _i++;
            skip();
            if (peek(']')) {
                return list;
            }
            do {
                list.add(value());
                skip();
            } while (peek(','));
            expect(']');
            return list;
        }
        if (c == '"') {
            return string();
        }
        for (String word : new String[] {"true", "false", "null"}) {
            if (_s.startsWith(word, _i)) {
                _i += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = _i;
        // Any run of the characters + - digits . e E is taken as a number, so forms that standard
        // JSON rejects, such as "+1" or "1.", are read through Double.valueOf (each gives 1.0); a
        // run that is an optional minus and digits only becomes a Long, and one too long for a
        // long throws NumberFormatException.
        while (_i < _s.length() && "+-0123456789.eE".indexOf(_s.charAt(_i)) >= 0) {
            _i++;
        }
        String num = _s.substring(start, _i);
        if (num.isEmpty()) {
            throw error("unexpected character");
        }
        return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
    }

    private String string() {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (_s.charAt(_i) != '"') {
            char c = _s.charAt(_i++);
            if (c == '\\') {
                char e = _s.charAt(_i++);
                if (e == 'u') {
                    sb.append((char) Integer.parseInt(_s.substring(_i, _i + 4), 16));
                    _i += 4;
                } else {
                    sb.append("\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(e)));
                }
            } else {
                // Characters below 0x20 are kept as they stand, where standard JSON requires them
                // escaped.
                sb.append(c);
            }
        }
        _i++;
        return sb.toString();
    }

    private void skip() {
        // Character.isWhitespace skips more than JSON's four whitespace characters, a form feed
        // for example.
        while (_i < _s.length() && Character.isWhitespace(_s.charAt(_i))) {
            _i++;
        }
    }

    private boolean peek(char c) {
        if (_i < _s.length() && _s.charAt(_i) == c) {
            _i++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!peek(c)) {
            throw error("expected '" + c + "'");
        }
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException("JSON: " + what + " at " + _i);
    }
}
