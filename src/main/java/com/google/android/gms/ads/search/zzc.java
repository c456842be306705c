/*
 * Collects settings for a search ad request. The query string is kept in zzb, and network or
 * adapter extras are passed on to the zzaco held in zza. Each setter returns this, so calls can be
 * chained.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.internal.ads.zzaco;

/**
 * 搜索广告请求的构建器
 */
public final class zzc {

  String zzb;

  final zzaco zza = new zzaco();

  /** 添加指定适配器网络的额外参数。 */
  public final zzc zza(NetworkExtras networkExtras) {
    zza.zzb(networkExtras);
    return this;
  }

  /** 为特定适配器添加指定的额外参数. */
  public final zzc zzb(Class adapterClass, Bundle networkExtras) {
    zza.zzc(adapterClass, networkExtras);
    return this;
  }

  /** 为指定类添加额外参数包。*/
  public final zzc zzc(Class adapterClass, Bundle extras) {
    zza.zzd(adapterClass, extras);
    return this;
  }

  /** 设置查询字符串. */
  public final zzc zzd(String query) {
    this.zzb = query;
    return this;
  }
}
