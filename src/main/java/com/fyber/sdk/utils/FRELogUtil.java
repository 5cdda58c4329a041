package com.fyber.sdk.utils;

import android.util.Log;

import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Map;

public class FRELogUtil {
    
    /**
     * Method used to debug the calls coming from Air Bridge. Logs out all parameters and their types to LogCat.
     * <b>Very verbose - use with caution</b>
     * @param argv All the arguments provided to the called {@link FREFunction}
     * @param displayName Name of the called method
     * @param logTAG TAG to be used during logging
     */
    public static void logFREFunctionCall(FREObject[] argv, String displayName, String logTAG) {
        // Ends with two spaces so that the final trim still works when argv is empty: "'name'(  "
        // becomes "'name'(" and then gets its ")".
        String debugMessage = "FREFunction call '"+displayName+"'(  ";
        
        // Each argument is tried as every type in turn. A getter that throws only drops that type,
        // so one value can show up as bool, double, int and string at once.
        for (FREObject param : argv) {
            try {
                Boolean bool = param.getAsBool();
                debugMessage += "bool: "+bool+", ";
            }
            catch (Exception e) { /* ignore */ }
            
            
            try {
                double doubleValue = param.getAsDouble();
                debugMessage += "double: "+doubleValue+", ";
            }
            catch (Exception e) { /* ignore */ }
            
            
            try {
                int intValue = param.getAsInt();
                debugMessage += "int: "+intValue+", ";
            }
            catch (Exception e) { /* ignore */ }
            
            
            try {
                String stringValue = param.getAsString();
                debugMessage += "string: "+stringValue+", ";
            }
            catch (Exception e) { /* ignore */ }
            
            
            // For a null element every getter call throws and is ignored above, so this marker is
            // the only output for it.
            if (param == null)
                debugMessage += "nullobj, ";
        }
        
        debugMessage = debugMessage.substring(0, debugMessage.length()-2); // trimming the last ', '
        debugMessage += ")";
        
        Log.d(logTAG, debugMessage);
    }

    /**
     * Logs out the detailed list of all registered ANE methods, including method names. Useful during debugging.
     * @param functions The entire list of {@link FREFunction} functions
     * @param logTAG TAG to be used during logging
     */
    public static void logRegisteredFREFunctions(Map<String, FREFunction> functions, String logTAG) {
        // Only the names are logged, not the function objects.
        String messageString = "list of registered FREFunctions";

        for(Map.Entry<String, FREFunction> item : functions.entrySet()) {
            messageString += "\nfunction: "+item.getKey();
        }
        
        messageString += "\n=============================";
        
        Log.d(logTAG, messageString);
    }
}
