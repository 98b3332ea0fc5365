package com.mivavan.saml2.common;

import java.util.HashMap;

/**
 * <p>
 * SAML 전반에 사용되는 해쉬 맵 클래스 
 */
public class SAMLHashMap {
    
    // Hash map object
    protected HashMap   m_objCtx;
    
    
    /**
     * Backed by a raw HashMap, so null keys and values are accepted and access is not
     * synchronized.
     */
    public SAMLHashMap() {
        m_objCtx        = new HashMap();
    }
    
    
    /**
     * SAMLHashMap에 객체를 Hash형태로 등록합니다.
     * @param strKey    - Hash key
     * @param objValue  - Hash value(객체)
     */
    public void put(String strKey, Object objValue) {
        m_objCtx.put(strKey, objValue);
    }
    
    
    /**
     * SAMLHashMap에 등록된 Hash 객체를 Key이용해 검색합니다.
     * @param strKey    - Hash Key
     * @return 검색한 객체가 있다면 해당 객체를 리턴, 없다면 null값을 리턴
     */
    public Object get(String strKey) {
        return m_objCtx.get(strKey);
    }
    
    
    /**
     * SAMLHashMap에 등록된 Hash정보를 모두 삭제합니다.
     */
    public void clear() {
        m_objCtx.clear();
    }
    
    
    /**
     * SAMLHashMap에 등록된 특정 Hash정보를 삭제합니다. (키에 null 값을 설정)
     * @param strKey    - 삭제할 Hash Key
     */
    public void remove(String strKey) {
        // The key stays in the map with a null value, and get then returns null just as for a key
        // never put.
        m_objCtx.put(strKey, null);
    }
    
}
