package com.garmelin.singsys.dow.module.health_record.clinic_visits

import com.garmelin.singsys.dow.module.health_advisor.health_program.HealthProgramPagerAdapter

/** The clinic visits' pages, one fragment each: the pages of a fragment list, as the programmes have. */
typealias ClinicVisitPagerAdapter = HealthProgramPagerAdapter
