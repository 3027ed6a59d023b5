// Stand-in for the ZXID SDK's build annotations (com.zx.module), which no registry serves.
// They only mark code for the vendor's native build step; plain annotations here.
package com.zx.module.annotation;

public @interface Java2C {
    @interface Method2C {
    }
}
