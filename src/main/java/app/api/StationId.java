/*
 * Station identity that round-trips through a colon-separated string of name, id, parent, country
 * and type. toString writes null fields as empty parts and parse turns empty parts back into null,
 * so parsing the output of toString restores the fields as long as no field contains a colon.
 */
package app.api;

public class StationId {
    
    public String name;
    public String id;
    public String parent;
    public String country;    
    /**
     * The type is -1 until set, and toString always writes it, so the last part is never empty.
     */
    public int type=-1;;

    public static StationId parse(String value) {
        
        // The input needs at least five parts, and the fifth must be an integer. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and a bad type throws NumberFormatException. Example:
        // "Main:42::DE:1" gives name Main, id 42, parent null, country DE and type 1.
        String[] parts = value.split(":");

        StationId result = new StationId();
        
        result.name = parts[0].length() >0 ? parts[0] : null;
        result.id = parts[1].length() >0 ? parts[1] : null;
        result.parent = parts[2].length() >0 ? parts[2] : null;
        result.country = parts[3].length() >0 ? parts[3] : null;
        result.type = Integer.parseInt(parts[4]);
        
        return result;
    }
    
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(name!=null ? name : "") .append(":");
        result.append(id!=null ? id : "") .append(":");
        result.append(parent!=null ? parent : "") .append(":");
        result.append(country!=null ? country : "") .append(":");
        result.append(type);
        
        return result.toString();
        
    }
    
    

}
