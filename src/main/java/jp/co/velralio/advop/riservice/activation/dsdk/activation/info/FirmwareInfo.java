/*
 * Abstract base providing two helpers for firmware records: a version-string format check and
 * filling in empty defaults for a fixed set of map keys.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.info;

import java.util.Map;

abstract public class FirmwareInfo {
    
    protected boolean isCorrectForm(String version){
        if(version == null || version.equals("")){
            return false;
        }else{
            char[] c = version.toCharArray();
            int count = 0;
            for(int i = 0; i < c.length; i++){
                if(!Character.isDigit(c[i])){
                    if(c[i] == '.'){
                        count++;
                    }else if(c[i] == ':'){
                        if(count != 0){
                            return true;
                        }else{
                            return false;
                        }
                    }else{
                        return false;
                    }
                }
                if(count > 2){
                    return false;
                }
            }
            return true;
        }
    }
    
    /**
     * Adds "" only for absent keys, so existing values, including null, are kept; the map must
     * accept puts.
     */
    protected void setDefault(Map map){
        if(!map.containsKey("title")){
            map.put("title", "");
        }
        if(!map.containsKey("moduleId")){
            map.put("moduleId", "");
        }
        if(!map.containsKey("partNo")){
            map.put("partNo", "");
        }
        if(!map.containsKey("category")){
            map.put("category", "");
        }
        if(!map.containsKey("version")){
            map.put("version", "");
        }
        if(!map.containsKey("name")){
            map.put("name", "");
        }
        if(!map.containsKey("tel")){
            map.put("tel", "");
        }
        if(!map.containsKey("fax")){
            map.put("fax", "");
        }
        if(!map.containsKey("email")){
            map.put("email", "");
        }
        if(!map.containsKey("updated")){
            map.put("updated", "");
        }
        if(!map.containsKey("latestUpdateExecutioner")){
            map.put("latestUpdateExecutioner", "");
        }
    }
}
