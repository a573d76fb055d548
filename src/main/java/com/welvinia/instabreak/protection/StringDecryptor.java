package com.welvinia.instabreak.protection;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class StringDecryptor {

    private static int state;
    private static String keySuffix;
    private static String charsetName;
    private static MessageDigest digest;
    /**
     * Maps BigInteger hashes to encrypted names, filled by parseEntries.
     */
    private static HashMap hashToName;
    /**
     * Class to the string used for it when building parameter keys.
     */
    private static HashMap classRemaps;

    private static final boolean debug = false;

    /**
     * Joins the parts of every lookup key; it must match the one used when the tables were built.
     */
    private static String separator;
    /**
     * Lookup string to decoded name, or to "" for a cached miss.
     */
    private static HashMap decodedCache;
    /**
     * Class name to the ordered list of its supertypes' internal names.
     */
    private static HashMap hierarchyCache;

    // Loads the encoded name tables into the map
    private static void registerGroupA(HashMap map){
        // Each call decodes one table slot and adds its entries to map, with later duplicates
        // replacing earlier ones.
        parseEntries(map, decodeTableEntry(-22472, -10583));
        parseEntries(map, decodeTableEntry(-22465, -18756));
        parseEntries(map, decodeTableEntry(-22471, 14137));
        parseEntries(map, decodeTableEntry(-22468, 20484));
        parseEntries(map, decodeTableEntry(-22467, 7271));
        parseEntries(map, decodeTableEntry(-22466, 18682));
    }

    private static void registerGroupK(HashMap map){
    }

    private static void registerGroupJ(HashMap map){
    }

    private static void registerGroupI(HashMap map){
    }

    private static void registerGroupH(HashMap map){
    }

    private static void registerGroupG(HashMap map){
    }

    private static void registerGroupF(HashMap map){
    }

    private static void registerGroupE(HashMap map){
    }

    private static void registerGroupD(HashMap map){
    }

    private static void registerGroupC(HashMap map){
    }

    private static void registerGroupB(HashMap map){
    }

    private static void parseEntries(HashMap map, String entries) {
        int index = 0;
        int len = entries.length();

        // Entry layout: one char giving the name length, the name, one char giving the hash
        // length, then the hash text. Entries repeat until the string ends. An empty string fails
        // on the first charAt, because the loop body always runs once.
        do {
            // read name length
            int nameLen = (int) entries.charAt(index++);

            // read name
            String name = entries.substring(index, index+nameLen);
            index += name.length();

            // read hash length
            int sigLen = (int) entries.charAt(index++);

            // read hash, written in base 36
            String sig = entries.substring(index, index+sigLen);
            index += sig.length();

            // add resolved entry
            Object sigBig = new BigInteger(sig, 36);
            // A later entry with the same hash replaces the earlier one.
            map.put(sigBig, name);

        } while (index < len);
    }

    public static String decodeTypeName(String typeName){
        // With no digest set, every lookup is skipped and names pass through unchanged.
        if(digest == null){
            return typeName;
        }

        try{
            // idx counts the leading '[' of an array descriptor. "[[La/b/C;" gives idx 2 and raw
            // "La/b/C;".
            int idx = typeName.lastIndexOf("[") + 1;
            String raw = typeName.substring(idx);

            // A one-char element after '[' is a primitive such as "[I"; it has no entry and is
            // returned as given.
            if(idx > 0 && raw.length() == 1){
                // array with primitive
                return typeName;
            }

            // For "L...;" descriptors the wrapper is stripped for the lookup and put back when
            // rebuilding.
            boolean obj = false;
            if(raw.charAt(0) == 'L' && raw.charAt(raw.length()-1) == ';'){
                obj = true;
                raw = raw.substring(1, raw.length()-1);
            }

            // Dotted names are looked up in slash form and converted back afterwards, so the
            // caller gets the same notation it passed in.
            boolean full = raw.indexOf('.') > -1;
            if(full){
                raw = raw.replace('.', '/');
            }

            // Type keys end in a separator. This keeps them apart from member keys, which put the
            // separator before the name.
            String repl = resolveHash(raw + separator);
            if(repl == null){
                return typeName;
            }

			if(full){
				repl = repl.replace('/', '.');
			}
            StringBuilder builder = new StringBuilder();

            for(int index=0; index<idx; ++index){
                builder.append('[');
            }

            if(obj){
                builder.append('L');
            }

            builder.append(repl);

            if(obj){
                builder.append(';');
            }

            return builder.toString();
        }
        catch(Throwable t){
            return typeName;
        }
    }

    public static String decodeMethodName(String name, Class owner, Class[] params){
        if(digest == null){
            return name;
        }

	    if(owner == null){
		    return name;
	    }

        try{
            String ownerPath = owner.getName().replace('.', '/');
            StringBuilder builder = new StringBuilder();

            // <sep> <name> <sep> ( <type> <sep> )*
            builder.append(separator);
            builder.append(name);
            builder.append(separator);

            // A null params array builds the same key as an empty one.
            if(params != null && params.length > 0){
                for(int i=0; i<params.length; ++i){
                    builder.append(mapClassPath(params[i]));
                    builder.append(separator);
                }
            }

            String sub = builder.toString();
            String raw = ownerPath + sub;

            // find exact owner match
            String direct = resolveHash(raw);
            if(direct != null){
                return direct;
            }

            // search up classhierarchy
            direct = resolveInherited(owner, sub);
            if(direct == null){
                return name;
            }

            return direct;
        }
        catch(Throwable t){
            return name;
        }
    }

    public static String decodeFieldName(Class owner, String name){
        if(digest == null){
            return name;
        }

	    if(owner == null){
		    return name;
	    }

        try{
            String ownerPath = owner.getName().replace('.', '/');
            StringBuilder builder = new StringBuilder();

            // <sep> <name>
            builder.append(separator);
            builder.append(name);

            String sub = builder.toString();
            String raw = ownerPath + sub;

            // find exact owner match
            String direct = resolveHash(raw);
            if(direct != null){
                return direct;
            }

            // search up classhierarchy
            direct = resolveInherited(owner, sub);
            if(direct == null){
                return name;
            }

            return direct;
        }
        catch(Throwable t){
            return name;
        }
    }

    private static String resolveHash(String data){
        String name = (String) decodedCache.get(data);

        if(name == null && name != ""){
            // perform lookup
            digest.reset();

            try {
                digest.update(data.getBytes(charsetName));
            }
            catch (UnsupportedEncodingException uee) {
            }

            byte[] dh = digest.digest();
            // The digest bytes are read as a signed two's-complement number. Table keys must hold
            // the same signed value, which can be negative.
            BigInteger hash = new BigInteger(dh);

            // hashToName holds the still-encrypted name; it is decoded below with a key built from
            // the same lookup string.
            name = (String) hashToName.get(hash);

            if(name != null){
                name = xorDecrypt(data, name);

                decodedCache.put(data, name);
            }
            else{
                // cache the miss as an empty string
                decodedCache.put(data, "");
            }
        }

        // Callers see a cached miss as null, never as an empty name.
        if(name == ""){
            return null;
        }

        return name;
    }

    private static String xorDecrypt(String check, String encrypted) {
        // resolveHash has already finished with the digest before calling here; resetting again
        // keeps this hash independent of it.
        digest.reset();
        byte[] keyBuffer = null;

        try {
            // The key is the digest of the exact lookup string plus keySuffix. A stored name only
            // decodes under the same lookup string that hashed to it.
            keyBuffer = (check + keySuffix).getBytes(charsetName);
        }
        catch (UnsupportedEncodingException uee) {
        }

        digest.update(keyBuffer);
        byte[] xorKey = digest.digest();

        char[] data = encrypted.toCharArray();
        StringBuilder out = new StringBuilder(data.length);

        for (int index = 0; index < data.length; ++index) {
            char current = data[index];
            byte keyByte;

            // Both branches yield xorKey[index % xorKey.length], so the key repeats with the
            // digest length as its period.
            if (index < (xorKey.length - 1)) {
                keyByte = xorKey[index];
            }
            else {
                int i = index % xorKey.length;
                keyByte = xorKey[i];
            }

            // keyByte is signed, so casting a negative byte to char sign-extends it and flips the
            // high byte too. For example, keyByte -1 becomes 0xFFFF, and 'a' (0x61) becomes
            // 0xFF9E. The encoder must match this to round-trip.
            current = (char) (current ^ (char) keyByte);
            out.append(current);
        }

        return out.toString();
    }

    // Try each supertype of the owner in turn until a lookup succeeds
    private static String resolveInherited(Class owner, String sub){
        // Supertypes are tried in the order getHierarchy lists them, and the first hit wins.
        ArrayList hierarchy = getHierarchy(owner);
        int count = hierarchy.size();

        for(int index=0; index<count; ++index){
            String parent = (String) hierarchy.get(index);
            String test = parent +  sub;
            String result = resolveHash(test);

            if(result != null){
                return result;
            }
        }

        return null;
    }

    private static String mapClassPath(Class cl){
        // A remapped entry takes precedence over the class's own name when building parameter
        // keys.
        if(classRemaps.containsKey(cl)){
            return (String) classRemaps.get(cl);
        }
        else{
            return cl.getName().replace('.', '/');
        }
    }

    // Supertypes of a class, cached by class name
    private static ArrayList getHierarchy(Class src){
        String clName = src.getName();
        ArrayList data = (ArrayList) hierarchyCache.get(clName);

        if(data != null){
            return data;
        }

        ArrayList entries = new ArrayList();
        HashMap temp = new HashMap();
        collectSupertypes(src, entries, temp);

        // cache hierarchy
        hierarchyCache.put(clName, entries);
        return entries;
    }

    /**
     * Depth-first: the superclass chain comes first, then each interface with its own
     * superinterfaces. For C extends B implements I, where B implements J, the result is B,
     * java/lang/Object, J, I.
     */
    private static void collectSupertypes(Class src, ArrayList entries, HashMap temp) {
        Class s = src.getSuperclass();

        // temp records classes already added, so an interface reachable by several paths is listed
        // once, at its first discovery.
        if(s != null && !temp.containsKey(s)){
            entries.add(toInternalName(s));
            temp.put(s, s);
            collectSupertypes(s, entries, temp);
        }

        // For an interface getSuperclass is null, so only its superinterfaces are followed.
        Class[] itfs = src.getInterfaces();

        for (int i = 0; i < itfs.length; i++) {
            Class itf = itfs[i];

            if(!temp.containsKey(itf)){
                entries.add(toInternalName(itf));
                temp.put(itf, itf);
                collectSupertypes(itf, entries, temp);
            }
        }
    }

    private static String toInternalName(Class cl) {
        return cl.getName().replace('.', '/');
    }

    private static String decodeTableEntry(int checkKey, int randomKey) {
        // Only the low 16 bits of checkKey XOR the mask pick the slot. A checkKey whose low 16
        // bits are 0xa83d picks slot 0, and 0xa838 picks slot 5. The slot must lie inside
        // encodedTable.
        int index = (checkKey ^ 0xffffa83d) & 0xffff;

        // Each slot is decoded at most once; later calls return the stored string.
        if (decodedTable[index] == null) {
            char[] data = encodedTable[index].toCharArray();
            // The first char selects the table value below. It is then decoded along with the
            // rest, so it also ends up in the output.
            int key = (int) data[0] & 0xFF;
            int xor = 0;

            switch (key) {
                case 0:
                    xor = 0;
                    break;
                case 1:
                    xor = 69;
                    break;
                case 2:
                    xor = 152;
                    break;
                case 3:
                    xor = 183;
                    break;
                case 4:
                    xor = 176;
                    break;
                case 5:
                    xor = 139;
                    break;
                case 6:
                    xor = 247;
                    break;
                case 7:
                    xor = 7;
                    break;
                case 8:
                    xor = 142;
                    break;
                case 9:
                    xor = 2;
                    break;
                case 10:
                    xor = 214;
                    break;
                case 11:
                    xor = 228;
                    break;
                case 12:
                    xor = 82;
                    break;
                case 13:
                    xor = 70;
                    break;
                case 14:
                    xor = 88;
                    break;
                case 15:
                    xor = 248;
                    break;
                case 16:
                    xor = 229;
                    break;
                case 17:
                    xor = 251;
                    break;
                case 18:
                    xor = 171;
                    break;
                case 19:
                    xor = 93;
                    break;
                case 20:
                    xor = 224;
                    break;
                case 21:
                    xor = 59;
                    break;
                case 22:
                    xor = 211;
                    break;
                case 23:
                    xor = 21;
                    break;
                case 24:
                    xor = 210;
                    break;
                case 25:
                    xor = 238;
                    break;
                case 26:
                    xor = 193;
                    break;
                case 27:
                    xor = 151;
                    break;
                case 28:
                    xor = 104;
                    break;
                case 29:
                    xor = 45;
                    break;
                case 30:
                    xor = 27;
                    break;
                case 31:
                    xor = 253;
                    break;
                case 32:
                    xor = 132;
                    break;
                case 33:
                    xor = 172;
                    break;
                case 34:
                    xor = 209;
                    break;
                case 35:
                    xor = 35;
                    break;
                case 36:
                    xor = 42;
                    break;
                case 37:
                    xor = 56;
                    break;
                case 38:
                    xor = 77;
                    break;
                case 39:
                    xor = 53;
                    break;
                case 40:
                    xor = 138;
                    break;
                case 41:
                    xor = 180;
                    break;
                case 42:
                    xor = 195;
                    break;
                case 43:
                    xor = 61;
                    break;
                case 44:
                    xor = 250;
                    break;
                case 45:
                    xor = 96;
                    break;
                case 46:
                    xor = 46;
                    break;
                case 47:
                    xor = 19;
                    break;
                case 48:
                    xor = 57;
                    break;
                case 49:
                    xor = 157;
                    break;
                case 50:
                    xor = 217;
                    break;
                case 51:
                    xor = 130;
                    break;
                case 52:
                    xor = 107;
                    break;
                case 53:
                    xor = 14;
                    break;
                case 54:
                    xor = 48;
                    break;
                case 55:
                    xor = 201;
                    break;
                case 56:
                    xor = 185;
                    break;
                case 57:
                    xor = 118;
                    break;
                case 58:
                    xor = 85;
                    break;
                case 59:
                    xor = 147;
                    break;
                case 60:
                    xor = 97;
                    break;
                case 61:
                    xor = 128;
                    break;
                case 62:
                    xor = 100;
                    break;
                case 63:
                    xor = 63;
                    break;
                case 64:
                    xor = 181;
                    break;
                case 65:
                    xor = 129;
                    break;
                case 66:
                    xor = 116;
                    break;
                case 67:
                    xor = 170;
                    break;
                case 68:
                    xor = 108;
                    break;
                case 69:
                    xor = 75;
                    break;
                case 70:
                    xor = 126;
                    break;
                case 71:
                    xor = 117;
                    break;
                case 72:
                    xor = 194;
                    break;
                case 73:
                    xor = 106;
                    break;
                case 74:
                    xor = 50;
                    break;
                case 75:
                    xor = 207;
                    break;
                case 76:
                    xor = 87;
                    break;
                case 77:
                    xor = 111;
                    break;
                case 78:
                    xor = 90;
                    break;
                case 79:
                    xor = 67;
                    break;
                case 80:
                    xor = 235;
                    break;
                case 81:
                    xor = 218;
                    break;
                case 82:
                    xor = 29;
                    break;
                case 83:
                    xor = 230;
                    break;
                case 84:
                    xor = 60;
                    break;
                case 85:
                    xor = 198;
                    break;
                case 86:
                    xor = 165;
                    break;
                case 87:
                    xor = 25;
                    break;
                case 88:
                    xor = 54;
                    break;
                case 89:
                    xor = 91;
                    break;
                case 90:
                    xor = 162;
                    break;
                case 91:
                    xor = 255;
                    break;
                case 92:
                    xor = 137;
                    break;
                case 93:
                    xor = 219;
                    break;
                case 94:
                    xor = 23;
                    break;
                case 95:
                    xor = 231;
                    break;
                case 96:
                    xor = 246;
                    break;
                case 97:
                    xor = 179;
                    break;
                case 98:
                    xor = 203;
                    break;
                case 99:
                    xor = 17;
                    break;
                case 100:
                    xor = 39;
                    break;
                case 101:
                    xor = 148;
                    break;
                case 102:
                    xor = 28;
                    break;
                case 103:
                    xor = 114;
                    break;
                case 104:
                    xor = 121;
                    break;
                case 105:
                    xor = 153;
                    break;
                case 106:
                    xor = 184;
                    break;
                case 107:
                    xor = 159;
                    break;
                case 108:
                    xor = 191;
                    break;
                case 109:
                    xor = 24;
                    break;
                case 110:
                    xor = 213;
                    break;
                case 111:
                    xor = 105;
                    break;
                case 112:
                    xor = 78;
                    break;
                case 113:
                    xor = 155;
                    break;
                case 114:
                    xor = 215;
                    break;
                case 115:
                    xor = 204;
                    break;
                case 116:
                    xor = 239;
                    break;
                case 117:
                    xor = 254;
                    break;
                case 118:
                    xor = 83;
                    break;
                case 119:
                    xor = 125;
                    break;
                case 120:
                    xor = 208;
                    break;
                case 121:
                    xor = 30;
                    break;
                case 122:
                    xor = 89;
                    break;
                case 123:
                    xor = 149;
                    break;
                case 124:
                    xor = 62;
                    break;
                case 125:
                    xor = 95;
                    break;
                case 126:
                    xor = 134;
                    break;
                case 127:
                    xor = 241;
                    break;
                case 128:
                    xor = 123;
                    break;
                case 129:
                    xor = 221;
                    break;
                case 130:
                    xor = 20;
                    break;
                case 131:
                    xor = 161;
                    break;
                case 132:
                    xor = 37;
                    break;
                case 133:
                    xor = 115;
                    break;
                case 134:
                    xor = 216;
                    break;
                case 135:
                    xor = 225;
                    break;
                case 136:
                    xor = 113;
                    break;
                case 137:
                    xor = 196;
                    break;
                case 138:
                    xor = 178;
                    break;
                case 139:
                    xor = 26;
                    break;
                case 140:
                    xor = 99;
                    break;
                case 141:
                    xor = 3;
                    break;
                case 142:
                    xor = 145;
                    break;
                case 143:
                    xor = 76;
                    break;
                case 144:
                    xor = 197;
                    break;
                case 145:
                    xor = 73;
                    break;
                case 146:
                    xor = 133;
                    break;
                case 147:
                    xor = 16;
                    break;
                case 148:
                    xor = 43;
                    break;
                case 149:
                    xor = 120;
                    break;
                case 150:
                    xor = 174;
                    break;
                case 151:
                    xor = 140;
                    break;
                case 152:
                    xor = 102;
                    break;
                case 153:
                    xor = 200;
                    break;
                case 154:
                    xor = 232;
                    break;
                case 155:
                    xor = 5;
                    break;
                case 156:
                    xor = 244;
                    break;
                case 157:
                    xor = 164;
                    break;
                case 158:
                    xor = 163;
                    break;
                case 159:
                    xor = 33;
                    break;
                case 160:
                    xor = 47;
                    break;
                case 161:
                    xor = 64;
                    break;
                case 162:
                    xor = 234;
                    break;
                case 163:
                    xor = 240;
                    break;
                case 164:
                    xor = 154;
                    break;
                case 165:
                    xor = 245;
                    break;
                case 166:
                    xor = 22;
                    break;
                case 167:
                    xor = 109;
                    break;
                case 168:
                    xor = 169;
                    break;
                case 169:
                    xor = 252;
                    break;
                case 170:
                    xor = 158;
                    break;
                case 171:
                    xor = 206;
                    break;
                case 172:
                    xor = 72;
                    break;
                case 173:
                    xor = 177;
                    break;
                case 174:
                    xor = 131;
                    break;
                case 175:
                    xor = 187;
                    break;
                case 176:
                    xor = 124;
                    break;
                case 177:
                    xor = 38;
                    break;
                case 178:
                    xor = 192;
                    break;
                case 179:
                    xor = 15;
                    break;
                case 180:
                    xor = 31;
                    break;
                case 181:
                    xor = 168;
                    break;
                case 182:
                    xor = 11;
                    break;
                case 183:
                    xor = 92;
                    break;
                case 184:
                    xor = 222;
                    break;
                case 185:
                    xor = 167;
                    break;
                case 186:
                    xor = 86;
                    break;
                case 187:
                    xor = 40;
                    break;
                case 188:
                    xor = 242;
                    break;
                case 189:
                    xor = 94;
                    break;
                case 190:
                    xor = 80;
                    break;
                case 191:
                    xor = 51;
                    break;
                case 192:
                    xor = 205;
                    break;
                case 193:
                    xor = 182;
                    break;
                case 194:
                    xor = 237;
                    break;
                case 195:
                    xor = 150;
                    break;
                case 196:
                    xor = 243;
                    break;
                case 197:
                    xor = 12;
                    break;
                case 198:
                    xor = 141;
                    break;
                case 199:
                    xor = 101;
                    break;
                case 200:
                    xor = 135;
                    break;
                case 201:
                    xor = 233;
                    break;
                case 202:
                    xor = 79;
                    break;
                case 203:
                    xor = 143;
                    break;
                case 204:
                    xor = 74;
                    break;
                case 205:
                    xor = 127;
                    break;
                case 206:
                    xor = 110;
                    break;
                case 207:
                    xor = 227;
                    break;
                case 208:
                    xor = 66;
                    break;
                case 209:
                    xor = 146;
                    break;
                case 210:
                    xor = 81;
                    break;
                case 211:
                    xor = 119;
                    break;
                case 212:
                    xor = 4;
                    break;
                case 213:
                    xor = 1;
                    break;
                case 214:
                    xor = 173;
                    break;
                case 215:
                    xor = 103;
                    break;
                case 216:
                    xor = 55;
                    break;
                case 217:
                    xor = 189;
                    break;
                case 218:
                    xor = 236;
                    break;
                case 219:
                    xor = 84;
                    break;
                case 220:
                    xor = 249;
                    break;
                case 221:
                    xor = 122;
                    break;
                case 222:
                    xor = 68;
                    break;
                case 223:
                    xor = 160;
                    break;
                case 224:
                    xor = 223;
                    break;
                case 225:
                    xor = 58;
                    break;
                case 226:
                    xor = 186;
                    break;
                case 227:
                    xor = 71;
                    break;
                case 228:
                    xor = 10;
                    break;
                case 229:
                    xor = 112;
                    break;
                case 230:
                    xor = 36;
                    break;
                case 231:
                    xor = 44;
                    break;
                case 232:
                    xor = 41;
                    break;
                case 233:
                    xor = 8;
                    break;
                case 234:
                    xor = 212;
                    break;
                case 235:
                    xor = 166;
                    break;
                case 236:
                    xor = 188;
                    break;
                case 237:
                    xor = 49;
                    break;
                case 238:
                    xor = 156;
                    break;
                case 239:
                    xor = 226;
                    break;
                case 240:
                    xor = 175;
                    break;
                case 241:
                    xor = 136;
                    break;
                case 242:
                    xor = 9;
                    break;
                case 243:
                    xor = 32;
                    break;
                case 244:
                    xor = 18;
                    break;
                case 245:
                    xor = 34;
                    break;
                case 246:
                    xor = 13;
                    break;
                case 247:
                    xor = 144;
                    break;
                case 248:
                    xor = 202;
                    break;
                case 249:
                    xor = 65;
                    break;
                case 250:
                    xor = 6;
                    break;
                case 251:
                    xor = 98;
                    break;
                case 252:
                    xor = 199;
                    break;
                case 253:
                    xor = 190;
                    break;
                case 254:
                    xor = 220;
                    break;
                // The selector is masked to 0..255, so only 255 reaches this branch.
                default:
                    xor = 52;
                    break;
            }

            // The low byte of randomKey minus the table value, wrapped into 0..255. For example,
            // randomKey 0x1234 with xor 0x40 gives 0x34 - 0x40 = -12, which wraps to 244.
            int k0 = randomKey & 0xFF;
            k0 -= xor;
            if (k0 < 0)
                k0 += 256;

            // The second byte of randomKey, wrapped the same way. For the same example, 0x12 -
            // 0x40 = -46, which wraps to 210.
            int k1 = (randomKey & 0xFFFF) >>> 8;
            k1 -= xor;
            if (k1 < 0)
                k1 += 256;

            // Each half of the key rolls forward after every char: it is rotated right by three
            // bits and XORed with the char just decoded. Decoding therefore depends on all earlier
            // output, so chars must be processed in order. Even and odd positions form two
            // separate chains fed by k0 and k1.
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ k0);
                    k0 = (((k0 >>> 3) | (k0 << 5)) ^ data[i]) & 0xFF;
                } else {
                    data[i] = (char) (data[i] ^ k1);
                    k1 = (((k1 >>> 3) | (k1 << 5)) ^ data[i]) & 0xFF;
                }
            }

            // The interned result is kept per slot, so repeated calls with the same slot return
            // the same instance.
            decodedTable[index] = new String(data).intern();
        }

        return decodedTable[index];
    }

    private static final String[] encodedTable;

    private static final String[] decodedTable;

    static {
        encodedTable = new String[6];
        decodedTable = new String[6];
    }

}
