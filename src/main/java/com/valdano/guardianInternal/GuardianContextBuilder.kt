/*
 * Builds a RootBeerDG from the InternalGuardian's gid, eveC and optional JSON config. It walks the
 * config's "device" object one section at a time: security, call, location, network, sms and
 * identifier. For each key that is present, it copies that key's value as a string into the
 * matching setter. Keys that are absent are skipped, so their setters are never called. With a
 * null config, only gid and eveC are set on the returned bean.
 */
package com.valdano.guardianInternal

import com.valdano.guardian.sdk.data.RootBeerDG

/**
 * Copies the device signals found in the config ("device" section) into a [RootBeerDG].
 */
internal fun InternalGuardian.buildGuardianContext(): RootBeerDG{
    // A new bean is created on every call, so separate calls never share a result object.
    val rootBean = RootBeerDG()
    rootBean.setGid(gid)
    rootBean.setEveC(eveC)
    // When config is null, all JSON reading is skipped and the bean still comes back holding gid
    // and eveC.
    config?.let { internalConfig ->
        internalConfig.getAsJsonObject("device")?.let { deviceContext ->
            deviceContext.takeIf { it.has("security") }?.getAsJsonObject("security")?.let { security ->
                security.takeIf { it.has("rooted") }?.let { rooted ->
                    rootBean.setRooted(rooted.get("rooted").asString)
                }
                security.takeIf { it.has("emulated") }?.let { emu ->
                    rootBean.setEmulated(emu.get("emulated").asString)
                }
                security.takeIf { it.has("emuChk") }?.let {emuChk->
                    rootBean.setEmuChk(emuChk.get("emuChk").asString)
                }
                security.takeIf { it.has("rck") }?.let { rck ->
                    rck.getAsJsonObject("rck").get("a")?.let { a ->
                        rootBean.setRck_a(a.asString)
                    }
                }
                security.takeIf { it.has("as") }?.let { arsAct ->
                    rootBean.setSecurity_as(arsAct.get("as").asString)
                }
                security.takeIf { it.has("dm") }?.let { dm ->
                    dm.getAsJsonObject("dm").let { dmNest ->
                        dmNest.takeIf { it.has("dmo") }?.let { dmo ->
                            rootBean.setDm_dmo(dmo.get("dmo").asString)
                        }
                        dmNest.takeIf { it.has("ab") }?.let {ab ->
                            rootBean.setDm_ab(ab.get("ab").asString)
                        }
                        dmNest.takeIf { it.has("bu") }?.let {bu->
                            rootBean.setDm_bu(bu.get("bu").asString)
                        }
                        dmNest.takeIf { it.has("bcnt") }?.let{bcnt->
                            rootBean.setDm_bcnt(bcnt.get("bcnt").asString)
                        }
                        dmNest.takeIf { it.has("acc") }?.let {acc->
                            rootBean.setDm_acc(acc.get("acc").asString)
                        }
                        dmNest.takeIf { it.has("fp") }?.let {fp->
                            rootBean.setDm_fp(fp.get("fp").asString)
                        }
                        dmNest.takeIf { it.has("pr") }?.let {pr->
                            rootBean.setDm_pr(pr.get("pr").asString)
                        }
                        dmNest.takeIf { it.has("ap") }?.let {ap->
                            rootBean.setDm_ap(ap.get("ap").asString)
                        }

                    }
                }
            }
            // The call, location, network, sms and identifier sections are read independently of
            // security, so a section that is absent does not stop the others.
            deviceContext.takeIf { it.has("call") }?.getAsJsonObject("call")?.let { call ->
                call.takeIf { it.has("cs") }?.let {cs->
                    rootBean.setCall_cs(cs.get("cs").asString)
                }
                call.takeIf { it.has("lcs") }?.let {lcs->
                    rootBean.setCall_lcs(lcs.get("lcs").asString)
                }
                call.takeIf { it.has("vcs") }?.let {vcs->
                    rootBean.setCall_vcs(vcs.get("vcs").asString)
                }
            }
            deviceContext.takeIf { it.has("location") }?.getAsJsonObject("location")?.let { location ->
                location.takeIf { it.has("locs") }?.let {locs->
                    rootBean.setLocs(locs.get("locs").asString)
                }
            }
            deviceContext.takeIf { it.has("network") }?.getAsJsonObject("network")?.let { network ->
                network.takeIf { it.has("ipm") }?.let {ipm->
                    rootBean.setIpm(ipm.get("ipm").asString)
                }
            }
            deviceContext.takeIf { it.has("sms") }?.getAsJsonObject("sms")?.let { sms ->
                sms.takeIf { it.has("smp") }?.let { smp->
                    smp.getAsJsonObject("smp").let { smpNest ->
                        smpNest.takeIf { it.has("def") }?.let { def ->
                            rootBean.setSms(def.get("def").asString)
                        }
                        smpNest.takeIf { it.has("snList") }?.let { snList ->
                            if (snList.get("snList").asJsonArray.size() > 0) {
                                rootBean.setSmsSign(snList.get("snList").asJsonArray[0].asString)
                            }
                        }
                    }
                }
            }
            deviceContext.takeIf { it.has("identifier") }?.getAsJsonObject("identifier")?.let { identifier ->
                identifier.takeIf { it.has("fac4") }?.let { fac4 ->
                    fac4.getAsJsonObject("fac4").let { fac4Nest ->
                        fac4Nest.takeIf { it.has("l") }?.let { fac4l ->
                            rootBean.setFac4_l(fac4l.get("l").asString)
                        }
                        fac4Nest.takeIf { it.has("lt") }?.let { fac4lt ->
                            rootBean.setFac4_lt(fac4lt.get("lt").asString)
                        }
                    }
                }
            }
        }
    }
    // The bean holds only the values found, and every field with no key in the config keeps its
    // default.
    return rootBean
}
