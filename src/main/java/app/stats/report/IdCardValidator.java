/*
 * Validates an identity-number string in stages and returns a decoded status string for the first
 * check that fails, or a final decoded string when every check passes. validateIdCard turns the
 * input into a working body, then checks its format with matchesIdBody and its birth-date part
 * with matchesBirthDate. It then checks the date's age and future limits and its month and day
 * ranges, looks up the two-character prefix in the table from regionCodes, and compares a weighted
 * check character. Nothing is shared between calls: the table, patterns and calendar are built
 * anew each time, and any exception becomes a status result.
 */
package app.stats.report;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {
    
    /**
     * Builds a new raw Hashtable on every call, so callers get their own copy and may change it
     * without affecting later calls; only the keys matter to validateIdCard, which tests presence.
     * A put with a key equal to an earlier one replaces that entry's value.
     */
    public static Hashtable regionCodes() {
		Hashtable table = new Hashtable();
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},164), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},102));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},247), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},106));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},135), app.core.util.text.decode.StringDecoder.decode(new byte[]{},12));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},60), app.core.util.text.decode.StringDecoder.decode(new byte[]{},150));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},255), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},46));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},62), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},176));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},212), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},198));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},239), app.core.util.text.decode.StringDecoder.decode(new byte[]{},251));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},160), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},194));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},208), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},3));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},38), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},34));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},79), app.core.util.text.decode.StringDecoder.decode(new byte[]{},164));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},206), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},108));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},22), app.core.util.text.decode.StringDecoder.decode(new byte[]{},232));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},92), app.core.util.text.decode.StringDecoder.decode(new byte[]{},18));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},99), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},62));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},133), app.core.util.text.decode.StringDecoder.decode(new byte[]{},45));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},9), app.core.util.text.decode.StringDecoder.decode(new byte[]{},92));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},170), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},216));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},116), app.core.util.text.decode.StringDecoder.decode(new byte[]{},4));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},78), app.core.util.text.decode.StringDecoder.decode(new byte[]{},160));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},186), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},13));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},65), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},57));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},186), app.core.util.text.decode.StringDecoder.decode(new byte[]{},195));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},164), app.core.util.text.decode.StringDecoder.decode(new byte[]{},160));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},134), app.core.util.text.decode.StringDecoder.decode(new byte[]{},234));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},29), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},167));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},151), app.core.util.text.decode.StringDecoder.decode(new byte[]{},129));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},165), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},43));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},71), app.core.util.text.decode.StringDecoder.decode(new byte[]{},77));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},203), app.core.util.text.decode.StringDecoder.decode(new byte[]{},92));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},238), app.core.util.text.decode.StringDecoder.decode(new byte[]{},43));
        table.put(app.core.util.text.decode.StringDecoder2.decode(new byte[]{},128), app.core.util.text.decode.StringDecoder.decode(new byte[]{},14));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},70), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},128));
        table.put(app.core.util.text.decode.StringDecoder.decode(new byte[]{},43), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},172));
        return table;
    }
    
    
    /**
     * Recompiles the decoded pattern on each call and uses matches(), so the whole string must fit
     * the pattern, not just a prefix.
     */
    public static boolean matchesIdBody(String body){
        Pattern pattern= Pattern.compile(app.core.util.text.decode.StringDecoder.decode(new byte[]{},135));
        if (pattern.matcher(body).matches()) {
			return true;
		}
        return false;
    }
    
    /**
     * Same whole-string regex test as matchesIdBody, applied to the year, month and day text built
     * inside validateIdCard.
     */
    public static boolean matchesBirthDate(String birth) {
        Pattern pattern= Pattern.compile(app.core.util.text.decode.StringDecoder.decode(new byte[]{},139));
        if (pattern.matcher(birth).matches()) {
			return true;
		}
        return false;
    }
    /*
     校验步骤：
     1、数字长度15和18 两种合法拿来判断  
     2、格式及可变成分的取值范围有效性验证 
     3、地区验证 
     4、根据权重乘积最后对应之数字不相等 如果最后一位是X也是验证  
     5、出生年份不得早于150年前，出生日期不得晚于当前时间
    */
    public static String validateIdCard(String idCard){
        // Eleven check strings, indexed by the weighted sum modulo 11, so every index from 0 to 10
        // has an entry.
        String[] ValCodeArr = { app.core.util.text.decode.StringDecoder2.decode(new byte[]{},212), app.core.util.text.decode.StringDecoder.decode(new byte[]{},111), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},23), app.core.util.text.decode.StringDecoder.decode(new byte[]{},1), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},26), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},120), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},166), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},236), app.core.util.text.decode.StringDecoder.decode(new byte[]{},252), app.core.util.text.decode.StringDecoder.decode(new byte[]{},244), app.core.util.text.decode.StringDecoder2.decode(new byte[]{},109) };  
        // Seventeen weights, one per body position, each parsed with Integer.parseInt inside the
        // checksum loop.
        String[] Wi = {app.core.util.text.decode.StringDecoder2.decode(new byte[]{},159),app.core.util.text.decode.StringDecoder2.decode(new byte[]{},183),app.core.util.text.decode.StringDecoder.decode(new byte[]{},34),app.core.util.text.decode.StringDecoder2.decode(new byte[]{},34),app.core.util.text.decode.StringDecoder.decode(new byte[]{},57),app.core.util.text.decode.StringDecoder2.decode(new byte[]{},248),app.core.util.text.decode.StringDecoder.decode(new byte[]{},231),app.core.util.text.decode.StringDecoder2.decode(new byte[]{},101),app.core.util.text.decode.StringDecoder2.decode(new byte[]{},251),app.core.util.text.decode.StringDecoder2.decode(new byte[]{},139),app.core.util.text.decode.StringDecoder.decode(new byte[]{},50),app.core.util.text.decode.StringDecoder2.decode(new byte[]{},185),app.core.util.text.decode.StringDecoder.decode(new byte[]{},119),app.core.util.text.decode.StringDecoder.decode(new byte[]{},92),app.core.util.text.decode.StringDecoder.decode(new byte[]{},17),app.core.util.text.decode.StringDecoder2.decode(new byte[]{},131),app.core.util.text.decode.StringDecoder2.decode(new byte[]{},25)};  
        //校验长度，类型  
        try {
            // A null idCard throws here inside the try and is turned into the catch block's
            // status; any length other than 15 or 18, such as 16, returns at once.
            if(idCard.length() != 15 && idCard.length() != 18){  
                return app.core.util.text.decode.StringDecoder.decode(new byte[]{},145);  
            }  
            // Always replaced below, because only lengths 15 and 18 get past the check above.
            String idcard17="";  
            //18位时去掉验证位做准备。
            if(idCard.length() == 18){  
                idcard17 = idCard.substring(0, 17);  
            }else if(idCard.length() == 15){  
                // The 15-character form is split after six characters and the decoded text is
                // inserted there, so later steps read year, month and day at the same offsets (6
                // to 13) as for 18-character input.
                idcard17 = idCard.substring(0, 6) + app.core.util.text.decode.StringDecoder.decode(new byte[]{},161) + idCard.substring(6, 15);  
            }  
            // Returns the same decoded status as the catch block, so a format failure and an
            // exception look alike to the caller.
            if(!matchesIdBody(idcard17)){  
                return app.core.util.text.decode.StringDecoder2.decode(new byte[]{},179);  
            }  
            //获取出生年月日  
            String birthday = idcard17.substring(6, 10)+app.core.util.text.decode.StringDecoder.decode(new byte[]{},25)+idcard17.substring(10,12)+app.core.util.text.decode.StringDecoder2.decode(new byte[]{},22)+idcard17.substring(12,14);  
            if(!matchesBirthDate(birthday)){  
                return app.core.util.text.decode.StringDecoder.decode(new byte[]{},216);  
            }  
            Calendar cal = new GregorianCalendar();  
            // SimpleDateFormat is lenient by default, so parsing alone need not reject
            // out-of-range months or days; the explicit month and day checks further down do that.
            SimpleDateFormat parserSDF=new SimpleDateFormat(app.core.util.text.decode.StringDecoder.decode(new byte[]{},73));  
            //判断出生年月。
            if((cal.get(Calendar.YEAR) - Integer.parseInt(idcard17.substring(6,10)) > 150) || (cal.getTime().getTime() - parserSDF.parse(idcard17.substring(6, 10)+app.core.util.text.decode.StringDecoder.decode(new byte[]{},83)+idcard17.substring(10,12)+app.core.util.text.decode.StringDecoder.decode(new byte[]{},177)+idcard17.substring(12,14)).getTime()) < 0){  
                return app.core.util.text.decode.StringDecoder.decode(new byte[]{},77);  
            }  
            //判断月份，月份是否合法  
            if(Integer.parseInt(idcard17.substring(10,12)) > 12 || Integer.parseInt(idcard17.substring(10,12)) == 0){  
                return app.core.util.text.decode.StringDecoder2.decode(new byte[]{},192);  
            }  
            //判断天数，天数是否合法  
            if(Integer.parseInt(idcard17.substring(12,14)) > 31 || Integer.parseInt(idcard17.substring(12,14)) == 0){  
                return app.core.util.text.decode.StringDecoder.decode(new byte[]{},132);  
            }  
            //判断区域。
            if(regionCodes().get(idcard17.substring(0,2)) == null){  
                return app.core.util.text.decode.StringDecoder.decode(new byte[]{},179);  
            }  
            //权重乘积
            int sum = 0;  
            // Each character is parsed alone, so a non-digit throws NumberFormatException and ends
            // in the catch block. A digit 3 at a position whose weight is w adds 3w to the sum.
            for(int i =0; i < 17; i++){  
                sum += Integer.parseInt(String.valueOf(idcard17.charAt(i))) * Integer.parseInt(Wi[i]);  
            }  
            //判断验证位  
            int valCodePosition = sum % 11;  
            String valCode = ValCodeArr[valCodePosition];  
            String _18Idcard = idcard17 + valCode;  
            //18位验证号码正确判断。--15位不判断。
            if(idCard.length() == 18 && !_18Idcard.equals(idCard)){  
                return app.core.util.text.decode.StringDecoder.decode(new byte[]{},39);  
            }  
        } catch (Exception e) {
            // The stack trace goes to standard error, and the method still returns a status string
            // instead of rethrowing.
            e.printStackTrace();
            return app.core.util.text.decode.StringDecoder2.decode(new byte[]{},179);
        }
        // Reached only when every check above has passed, so callers must compare the result
        // against this decoded value to detect success.
        return app.core.util.text.decode.StringDecoder.decode(new byte[]{},34);
    }

}
